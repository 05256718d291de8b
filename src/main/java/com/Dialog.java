package com;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Loot lying on the ground of the stage. The object made with new Dialog()
 * keeps the drops; each drop is a Dialog too, holding item (0 = gold),
 * amount and extra (the item's level). A drop falls to the ground and stays
 * until the hero touches it. Saved as 5 ints a drop (getItem, getX, getY,
 * getExtra, getAmount), read back by addEntry(item, x, y, amount, extra).
 */
final class Dialog {
    private static final Vector drops = new Vector();

    int item, amount, extra;
    private int x, y, age;
    private Image icon;
    /** Map offset of the last update(), for draw(). */
    private int viewX, viewY;

    Dialog() {
    }

    private Dialog(int item, int x, int y, int amount, int extra, GameCanvas canvas) {
        this.item = item;
        this.x = x;
        this.y = y;
        this.amount = amount;
        this.extra = extra;
        int row = GameCanvas.indexOf(item);
        if (canvas != null && canvas.itemIcons != null && row >= 0) {
            int i = GameData.ITEM_TABLE[row][5];
            if (i >= 0 && i < canvas.itemIcons.length) {
                icon = canvas.itemIcons[i];
            }
        }
    }

    void addEntry(int item, int x, int y, int amount, int extra, GameCanvas canvas) {
        drops.addElement(new Dialog(item, x, y, amount, extra, canvas));
    }

    /** Drops count of the item (of that level) where the victim stands. */
    void drop(Actor victim, int item, int count, int level, GameCanvas canvas) {
        addEntry(item, victim.x + GraphicsUtil.random(-12, 12), victim.y - victim.height / 2, count, level, canvas);
    }

    /** The drops the picker touches, or null. */
    static Dialog[] collect(Actor picker) {
        Vector v = new Vector();
        for (int i = 0; i < drops.size(); i++) {
            Dialog d = (Dialog) drops.elementAt(i);
            if (d.age > 8 && Math.abs(d.x - picker.x) <= 14 && d.y <= picker.y + 4
                    && d.y >= picker.y - picker.height) {
                v.addElement(d);
            }
        }
        if (v.size() == 0) {
            return null;
        }
        Dialog[] r = new Dialog[v.size()];
        v.copyInto(r);
        return r;
    }

    static void remove(Dialog d) {
        drops.removeElement(d);
    }

    static int count() {
        return drops.size();
    }

    int getItem(int i) {
        return ((Dialog) drops.elementAt(i)).item;
    }

    int getX(int i) {
        return ((Dialog) drops.elementAt(i)).x;
    }

    int getY(int i) {
        return ((Dialog) drops.elementAt(i)).y;
    }

    int getExtra(int i) {
        return ((Dialog) drops.elementAt(i)).extra;
    }

    int getAmount(int i) {
        return ((Dialog) drops.elementAt(i)).amount;
    }

    /** Lets the drops fall to the ground and follows the camera. */
    void update(GameCanvas canvas) {
        TileMap map = canvas.map;
        viewX = map.offsetX;
        viewY = map.offsetY;
        for (int i = 0; i < drops.size(); i++) {
            Dialog d = (Dialog) drops.elementAt(i);
            d.age++;
            for (int k = 0; k < 4 && map.isPassable(d.x / map.tileSize, (d.y + 1) / map.tileSize); k++) {
                d.y++;
            }
        }
    }

    void draw(Graphics g) {
        for (int i = 0; i < drops.size(); i++) {
            Dialog d = (Dialog) drops.elementAt(i);
            int px = d.x + viewX;
            int py = d.y + viewY - (d.age >> 3 & 1);
            if (d.icon != null) {
                g.drawImage(d.icon, px, py, Graphics.BOTTOM | Graphics.HCENTER);
            } else {
                g.setColor(d.item == 0 ? 0xFFD700 : 0xFFFFFF);
                g.fillRect(px - 4, py - 8, 8, 8);
            }
        }
    }

    /** Removes every drop. */
    void reset() {
        drops.removeAllElements();
    }
}
