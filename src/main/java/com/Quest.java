package com;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The combo counter of the game screen: the hit count (with the hit icon)
 * slides in from the right edge and rises to its row while active, for
 * duration ms after the last hit. The canvas counts the hits and moves it.
 */
final class Quest {
    /** Digit images for the count, or null for the font. */
    Image[] numberImages;
    /** The "hit" image beside the count. */
    Image icon;
    Font font = UiConfig.font;
    /** Spacing of the count's characters. */
    int charSpacing;
    int combo;
    /** The right edge it slides in from, and where it is going. */
    int originX;
    int targetX;
    int currentX;
    long startTime;
    long duration;
    /** Greater than 0 while shown. */
    int active;
    int y;
    int targetY;

    /**
     * y: the row of the counter; screenWidth: the edge it slides in from;
     * duration: ms it stays after a hit.
     */
    Quest(int y, int screenWidth, int duration) {
        this.y = y;
        this.targetY = y;
        this.originX = screenWidth;
        this.targetX = screenWidth;
        this.currentX = screenWidth;
        this.duration = duration;
    }

    /**
     * Draws the count and the hit icon, sliding in to targetX, while the
     * streak lasts; a streak ends duration ms after its last hit, and the
     * count starts again from 0.
     */
    void draw(Graphics g) {
        if (combo == 0) {
            return;
        }
        if (System.currentTimeMillis() - startTime >= duration) {
            combo = 0;
            return;
        }
        currentX += (targetX - currentX) / 2;
        String text = String.valueOf(combo);
        if (numberImages != null && numberImages[0] != null) {
            new GraphicsUtil().drawImageText(g, numberImages, text, currentX, y, charSpacing);
        } else {
            GraphicsUtil.drawOutlinedString(g, font, text, 0xFFFF00, currentX, y, Graphics.TOP | Graphics.LEFT, 0);
        }
        if (icon != null) {
            g.drawImage(icon, currentX + GraphicsUtil.textWidth(font, text, numberImages, charSpacing) + 5, y,
                    Graphics.TOP | Graphics.LEFT);
        } else {
            GraphicsUtil.drawOutlinedString(g, font, "Hit", 0xFFFFFF,
                    currentX + GraphicsUtil.textWidth(font, text, numberImages, charSpacing) + 5, y,
                    Graphics.TOP | Graphics.LEFT, 0);
        }
    }
}
