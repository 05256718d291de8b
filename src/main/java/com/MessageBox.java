package com;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The boss banner at the top of the game screen: a level text and a health
 * bar in layers (the canvas draws it). The bar holds BAR_LAYERS layers of
 * maxHp / BAR_LAYERS each; level is the number of full layers under the one
 * shown, drawn as "x" + level.
 */
final class MessageBox {
    private static final int BAR_LAYERS = 5;

    int x;
    int y;
    int maxX;
    int minY;
    int width;
    int height;
    int lineHeight;
    boolean framed;

    /** Not shown: before the first boss hit and after the boss died. */
    boolean closed = true;
    /** Digit images for text, or null for the font. */
    Image[] digitImages;
    /** Draws text with the digit images. */
    String text = "";
    int outlineColor;
    int clipWidth;
    int clipHeight;
    int barHeight = 4;
    int barWidth;
    int barOffset;
    /** Health in the layer shown, out of maxValue. */
    int value;
    int maxValue = 1;
    int level;
    int[] barColors = {0xFF0000, 0xFF8000, 0xFFFF00, 0x00C000, 0x0080FF};
    boolean expanded;
    /** actors[] index of the boss shown, -1 none. */
    int actorIndex = -1;
    /** Frames since the boss died. */
    int timer;

    /**
     * Shows (or refreshes) the banner for boss.
     */
    void show(Actor boss, Image[] digits) {
        digitImages = digits;
        text = "Lv" + boss.level;
        actorIndex = boss.slot;
        int layer = Math.max(1, (boss.maxHp + BAR_LAYERS - 1) / BAR_LAYERS);
        int hp = Math.max(0, boss.hp);
        level = hp > 0 ? (hp - 1) / layer : 0;
        value = hp - level * layer;
        maxValue = layer;
        barWidth = maxX - x;
        barOffset = lineHeight;
        clipWidth = width;
        clipHeight = height;
        expanded = true;
        closed = false;
        timer = 0;
    }

    /**
     * Replaces the text (and its digit images); a null text hides the
     * banner.
     */
    void setContent(Image[] digits, String text) {
        digitImages = digits;
        this.text = text == null ? "" : text;
        if (text == null) {
            closed = true;
            actorIndex = -1;
        }
    }

    /**
     * Draws text from (x, y): characters with a digit image as images, the
     * others in color with an outline.
     */
    void drawRichText(Graphics g, Image[] digits, String text, Font font, int x, int y, int color, int outline,
            int spacing) {
        g.setClip(0, 0, clipWidth, clipHeight);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int k = c - '0';
            Image img = k >= 0 && k <= 9 && k < digits.length ? digits[k] : null;
            if (img != null) {
                g.drawImage(img, x, y + (font.getHeight() - img.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
                x += img.getWidth() + spacing;
            } else {
                GraphicsUtil.drawOutlinedString(g, font, String.valueOf(c), color, x, y, Graphics.TOP | Graphics.LEFT,
                        outline);
                x += font.charWidth(c) + spacing;
            }
        }
    }
}
