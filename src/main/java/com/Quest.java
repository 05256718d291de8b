package com;

import javax.microedition.lcdui.Font;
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
    Font font = Constants.font;
    /** Spacing of the count's characters. */
    int fontStyle;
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
}
