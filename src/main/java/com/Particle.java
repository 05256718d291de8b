package com;

import javax.microedition.lcdui.Font;

/**
 * One message of the ChatBox; the canvas ages it and drops it after 120
 * frames.
 */
final class Particle {
    int age;
    final Font font;
    final String text;
    final int color;
    final int bgColor;

    Particle(Font font, String text, int color, int bgColor) {
        this.font = font;
        this.text = text;
        this.color = color;
        this.bgColor = bgColor;
    }
}
