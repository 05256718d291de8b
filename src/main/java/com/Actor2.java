package com;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Animated sprite: frames cut from a PNG and played as actions, with hit
 * boxes. x,y is the screen point where the anchor of the frame is drawn.
 *
 * Sprite file (.sprite): whitespace-separated integers; '#' starts a comment
 * that runs to the end of the line.
 * <pre>
 * fw fh ax ay     frame width and height; anchor point inside a frame
 * A               number of actions, then A lines:
 * n f1 .. fn      the frames of the action, one tick each (repeat a frame
 *                 to hold it longer)
 * B               number of hit boxes, then B lines:
 * f bx by bw bh   a box of frame f, relative to the anchor (bx,by may be
 *                 negative); a frame may have several boxes
 * </pre>
 * Frame f is the f-th fw x fh cell of the PNG, counted row by row. A frame
 * with no box line has one box: the whole frame. An action number past the
 * last action plays action (number % 2), so a sprite may leave out actions.
 */
final class Actor2 {
    private static final Hashtable cache = new Hashtable();

    int x, y;
    /** The action has reached its last frame (for a looping one: once). */
    boolean finished;
    /** Paused: nextFrame() does nothing. */
    boolean stopped;
    boolean visible = true;
    private Image image;
    private int fw, fh, ax, ay;
    private int[][] actions = new int[0][];
    private int[][] boxes = new int[0][];
    private int action, frame;
    private boolean looping;
    private final Vector triggers = new Vector();

    Actor2(String spritePath, String imagePath) {
        int[] v = (int[]) load(spritePath, false);
        image = (Image) load(imagePath, true);
        if (v == null || v.length < 5) {
            return;
        }
        try {
            int p = 4;
            actions = new int[v[p++]][];
            for (int i = 0; i < actions.length; i++) {
                actions[i] = new int[v[p++]];
                for (int j = 0; j < actions[i].length; j++) {
                    actions[i][j] = v[p++];
                }
            }
            boxes = new int[p < v.length ? v[p++] : 0][];
            for (int i = 0; i < boxes.length; i++, p += 5) {
                boxes[i] = new int[] {v[p], v[p + 1], v[p + 2], v[p + 3], v[p + 4]};
            }
        } catch (RuntimeException e) {
            System.out.println("Bad sprite " + spritePath);
            actions = new int[0][];
            boxes = new int[0][];
            return;
        }
        fw = v[0];
        fh = v[1];
        ax = v[2];
        ay = v[3];
    }

    private static Object load(String path, boolean isImage) {
        if (path == null) {
            return null;
        }
        Object o = cache.get(path);
        if (o == null) {
            o = isImage ? (Object) GraphicsUtil.loadImage(path) : TileMap.readInts(path);
            if (o != null) {
                cache.put(path, o);
            }
        }
        return o;
    }

    /** Forgets the cached images and sprite files. */
    static void releaseAll() {
        cache.clear();
    }

    /** Plays an action (from its first frame unless it is the current one). */
    void setAction(int a, boolean loop) {
        looping = loop;
        if (a >= actions.length) {
            a = a % 2 < actions.length ? a % 2 : 0;
        }
        if (a != action) {
            action = a;
            frame = 0;
            finished = false;
        }
    }

    void setFrame(int f) {
        frame = Math.max(0, f);
        finished = false;
    }

    void setPlaying(boolean playing) {
        stopped = !playing;
    }

    void setLooping(boolean loop) {
        looping = loop;
    }

    void setVisible(boolean v) {
        visible = v;
    }

    void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    void nextFrame() {
        if (stopped) {
            return;
        }
        int n = action < actions.length ? actions[action].length : 0;
        if (frame + 1 < n) {
            frame++;
        } else {
            finished = true;
            if (looping) {
                frame = 0;
            }
        }
    }

    /** The PNG frame shown now, or -1. */
    private int current() {
        if (action >= actions.length || actions[action].length == 0) {
            return -1;
        }
        return actions[action][Math.min(frame, actions[action].length - 1)];
    }

    void draw(Graphics g) {
        if (visible) {
            drawAt(g, x, y);
        }
    }

    /** Draws the current frame with its anchor at (px,py). */
    void drawAt(Graphics g, int px, int py) {
        int f = current();
        Image img = image;
        int w = fw;
        int h = fh;
        for (int i = 0; i < triggers.size(); i++) {
            MenuItem t = (MenuItem) triggers.elementAt(i);
            if (t.id == f) {
                f = t.frame;
                px += t.dx;
                py += t.dy;
                if (t.image != null) {
                    img = t.image;
                    w = t.w > 0 ? t.w : fw;
                    h = t.h > 0 ? t.h : fh;
                }
                break;
            }
        }
        if (f < 0 || img == null || w <= 0 || h <= 0) {
            return;
        }
        int perRow = Math.max(1, img.getWidth() / w);
        GraphicsUtil.drawRegion(g, img, f % perRow * w, f / perRow * h, w, h, 0, px - ax, py - ay,
                Graphics.TOP | Graphics.LEFT);
    }

    int getLeft() {
        return x - ax;
    }

    int getRight() {
        return x - ax + fw;
    }

    int getTop() {
        return y - ay;
    }

    int getBottom() {
        return y - ay + fh;
    }

    /** Number of hit boxes of the current frame. */
    int boxCount() {
        int f = current();
        if (f < 0 || fw <= 0) {
            return 0;
        }
        int n = 0;
        for (int i = 0; i < boxes.length; i++) {
            if (boxes[i][0] == f) {
                n++;
            }
        }
        return n == 0 ? 1 : n;
    }

    /** Box i of the current frame {x, y, w, h} relative to the anchor. */
    private int[] box(int i) {
        int f = current();
        for (int k = 0; k < boxes.length; k++) {
            if (boxes[k][0] == f && i-- == 0) {
                return new int[] {boxes[k][1], boxes[k][2], boxes[k][3], boxes[k][4]};
            }
        }
        return new int[] {-ax, -ay, fw, fh};
    }

    /** Box myBox of this sprite overlaps box otherBox of the other one. */
    boolean intersects(Actor2 other, int myBox, int otherBox) {
        int[] a = box(myBox);
        int[] b = other.box(otherBox);
        int x1 = x + a[0];
        int y1 = y + a[1];
        int x2 = other.x + b[0];
        int y2 = other.y + b[1];
        return x1 < x2 + b[2] && x2 < x1 + a[2] && y1 < y2 + b[3] && y2 < y1 + a[3];
    }

    /** While added, the trigger's frame replaces frame trigger.getId(). */
    void addTrigger(MenuItem trigger) {
        removeTrigger(trigger.id);
        triggers.addElement(trigger);
    }

    void removeTrigger(int id) {
        for (int i = triggers.size() - 1; i >= 0; i--) {
            if (((MenuItem) triggers.elementAt(i)).id == id) {
                triggers.removeElementAt(i);
            }
        }
    }
}
