package com;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Tile map of a stage (/map/Map&lt;A&gt;_&lt;B&gt;.map), drawn with square tiles cut
 * from the stage image (/map/Map&lt;A&gt;_0.png), and its camera.
 *
 * Map file: whitespace-separated integers; '#' starts a comment that runs to
 * the end of the line.
 * <pre>
 * W H            columns and rows
 * H rows of W cells:
 *                0 empty (passable, nothing drawn)
 *                t &gt; 0 solid, drawn with image tile t-1
 *                t &lt; 0 passable decoration, drawn with image tile -t-1
 * A              number of animated tiles, then A lines "t n": image tile t
 *                is drawn as t, t+1, .., t+n-1 in turn, one step per animate()
 * N              number of objects, then N lines "type col row":
 *                0 door, 1 attachment (trap), 2 player (must come before every
 *                other object of type 2..8), 4 Warrior, 5 Knight,
 *                6 StaticActor, 7 Npc, 8 Monster2; placed standing on the
 *                bottom of the cell
 * </pre>
 * Image tiles are numbered row by row across the image. Column 0, columns
 * past the right edge and rows below the map are solid; rows above the map
 * are open.
 */
final class TileMap {
    int tileSize;
    /** World-to-screen shift of the map, 0 or negative (the camera). */
    int offsetX, offsetY;
    /** Map height in pixels. */
    int mapHeight;
    int columns, rowCount;
    private int width;
    private final int screenW, screenH;
    private int[] cells = new int[0];
    private int[][] anims = new int[0][];
    private int[][] objects = new int[0][];
    private Image image;
    private int frame;

    TileMap(int screenW, int screenH, int tileSize) {
        this.screenW = screenW;
        this.screenH = screenH;
        this.tileSize = tileSize;
    }

    /**
     * Loads the map file; with skipObjects the object list stays empty.
     */
    void load(String mapFile, Image tiles, boolean skipObjects) {
        image = tiles;
        int[] v = readInts(mapFile);
        if (v == null) {
            System.out.println("Missing map " + mapFile);
            v = new int[0];
        }
        columns = Math.max(1, at(v, 0));
        rowCount = Math.max(1, at(v, 1));
        cells = new int[columns * rowCount];
        int p = 2;
        for (int i = 0; i < cells.length; i++) {
            cells[i] = at(v, p++);
        }
        anims = new int[Math.max(0, at(v, p++))][];
        for (int i = 0; i < anims.length; i++, p += 2) {
            anims[i] = new int[] {at(v, p), Math.max(1, at(v, p + 1))};
        }
        objects = new int[skipObjects ? 0 : Math.max(0, at(v, p++))][];
        for (int i = 0; i < objects.length; i++, p += 3) {
            objects[i] = new int[] {at(v, p), at(v, p + 1), at(v, p + 2)};
        }
        width = columns * tileSize;
        mapHeight = rowCount * tileSize;
        offsetX = 0;
        offsetY = 0;
        frame = 0;
    }

    /**
     * Rows {type, col, row}; see the class comment. A new copy each call: the
     * stage builder changes the rows it reads (stage 2 turns its trap into
     * type 2), which must not turn that trap into a second player later.
     */
    int[][] getObjects() {
        int[][] r = new int[objects.length][];
        for (int i = 0; i < r.length; i++) {
            r[i] = new int[] {objects[i][0], objects[i][1], objects[i][2]};
        }
        return r;
    }

    boolean isPassable(int col, int row) {
        if (col <= 0 || col >= columns || row >= rowCount) {
            return false;
        }
        return row < 0 || cells[row * columns + col] <= 0;
    }

    /** Home column of an object placed at (col,row). */
    int tileX(int col, int row) {
        return Math.min(Math.max(col, 1), columns - 1);
    }

    /** Home row of an object placed at (col,row): the free cell it stands in. */
    int tileY(int col, int row) {
        int c = tileX(col, row);
        while (row + 1 < rowCount && isPassable(c, row + 1)) {
            row++;
        }
        return row;
    }

    /** Next step of the animated tiles. */
    void animate() {
        frame++;
    }

    /**
     * Moves the camera so that world point (camX,camY) is in view, kept inside
     * the map; speed is the most pixels it moves at once (&lt;= 0: at once).
     * The map has one layer, layer 1; other layers have nothing to move.
     */
    void scrollLayer(int layer, int camX, int camY, int speed) {
        if (layer != 1) {
            return;
        }
        int tx = Math.min(0, Math.max(screenW - width, (screenW >> 1) - camX));
        int ty = Math.min(0, Math.max(screenH - mapHeight, screenH * 2 / 3 - camY));
        if (speed > 0) {
            tx = offsetX + Math.max(-speed, Math.min(speed, tx - offsetX));
            ty = offsetY + Math.max(-speed, Math.min(speed, ty - offsetY));
        }
        offsetX = tx;
        offsetY = ty;
    }

    /**
     * Draws the tiles in view, moved by (x,y) besides the camera. Without an
     * image, solid cells are drawn as grey squares.
     */
    void draw(Graphics g, int x, int y) {
        int ts = tileSize;
        int ox = offsetX + x;
        int oy = offsetY + y;
        int perRow = image == null ? 1 : Math.max(1, image.getWidth() / ts);
        int c1 = Math.min(columns - 1, (screenW - ox) / ts);
        int r1 = Math.min(rowCount - 1, (screenH - oy) / ts);
        g.setColor(0x808080);
        for (int r = Math.max(0, -oy / ts); r <= r1; r++) {
            for (int c = Math.max(0, -ox / ts); c <= c1; c++) {
                int v = cells[r * columns + c];
                if (v == 0) {
                    continue;
                }
                int t = (v > 0 ? v : -v) - 1;
                for (int i = 0; i < anims.length; i++) {
                    if (anims[i][0] == t) {
                        t += frame % anims[i][1];
                        break;
                    }
                }
                if (image != null) {
                    GraphicsUtil.drawRegion(g, image, t % perRow * ts, t / perRow * ts, ts, ts, 0, ox + c * ts,
                            oy + r * ts, Graphics.TOP | Graphics.LEFT);
                } else if (v > 0) {
                    g.fillRect(ox + c * ts, oy + r * ts, ts, ts);
                }
            }
        }
    }

    private static int at(int[] v, int i) {
        return i < v.length ? v[i] : 0;
    }

    /**
     * The integers of a text resource ('#' comments skipped), or null if it
     * is missing. Also reads the .sprite files of Actor2.
     */
    static int[] readInts(String path) {
        String s = path == null ? null : new GraphicsUtil().readText(path);
        if (s == null) {
            return null;
        }
        int[] v = new int[s.length() / 2 + 1];
        int n = 0;
        int len = s.length();
        for (int i = 0; i < len;) {
            char c = s.charAt(i);
            if (c == '#') {
                while (i < len && s.charAt(i) != '\n') {
                    i++;
                }
            } else if (c == '-' || c >= '0' && c <= '9') {
                int sign = c == '-' ? -1 : 1;
                int num = 0;
                if (c == '-') {
                    i++;
                }
                while (i < len && s.charAt(i) >= '0' && s.charAt(i) <= '9') {
                    num = num * 10 + s.charAt(i++) - '0';
                }
                v[n++] = sign * num;
            } else {
                i++;
            }
        }
        int[] r = new int[n];
        System.arraycopy(v, 0, r, 0, n);
        return r;
    }
}
