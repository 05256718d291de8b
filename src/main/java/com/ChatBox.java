package com;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Short messages in the lower left of the game screen, newest at the bottom,
 * each on a strip of its background colour. The canvas ages them out.
 */
final class ChatBox {
    private final int minWidth;
    private final int lineHeight;

    /** The messages shown (Particle), oldest first. */
    Vector entries = new Vector();
    /** Height of the area the messages take. */
    int height;

    /**
     * minWidth: least width of a message strip; height: the area the
     * messages fill (the oldest go when it is full).
     */
    ChatBox(int minWidth, int height, int lineHeight) {
        this.minWidth = minWidth;
        this.height = height;
        this.lineHeight = lineHeight;
    }

    /**
     * Adds a message; unique: not if the same text is already shown.
     */
    void show(Font font, String text, int color, int bgColor, boolean unique) {
        if (unique) {
            for (int i = 0; i < entries.size(); i++) {
                if (((Particle) entries.elementAt(i)).text.equals(text)) {
                    return;
                }
            }
        }
        entries.addElement(new Particle(font, text, color, bgColor));
        int max = Math.max(1, height / lineHeight);
        while (entries.size() > max) {
            entries.removeElementAt(0);
        }
    }

    /**
     * Draws the messages in the area whose top left is (x, y), the newest at
     * the bottom.
     */
    void draw(Graphics g, int x, int y) {
        int n = entries.size();
        for (int i = 0; i < n; i++) {
            Particle p = (Particle) entries.elementAt(i);
            int top = y + height - (n - i) * lineHeight;
            int w = Math.max(minWidth, p.font.stringWidth(p.text) + 4);
            g.setColor(p.bgColor);
            g.fillRect(x, top, w, lineHeight);
            GraphicsUtil.drawOutlinedString(g, p.font, p.text, p.color, x + 2, top + (lineHeight - p.font.getHeight() >> 1),
                    Graphics.TOP | Graphics.LEFT, 0);
        }
    }
}
