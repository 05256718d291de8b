package com;

/**
 * An RGB colour that is faded step by step (the intro captions fade from
 * black to white and back).
 */
final class ColorUtil {
    private int rgb;

    ColorUtil(int rgb) {
        this.rgb = rgb & 0xFFFFFF;
    }

    /**
     * Brightness of the colour: its largest component, 0..255.
     */
    int getLevel() {
        int r = rgb >> 16 & 0xFF;
        int g = rgb >> 8 & 0xFF;
        int b = rgb & 0xFF;
        return Math.max(r, Math.max(g, b));
    }

    /**
     * Adds the given amounts to the red, green and blue components (each kept
     * in 0..255) and returns the new colour.
     */
    int add(int dr, int dg, int db) {
        int r = MathUtil.clamp((rgb >> 16 & 0xFF) + dr, 255);
        int g = MathUtil.clamp((rgb >> 8 & 0xFF) + dg, 255);
        int b = MathUtil.clamp((rgb & 0xFF) + db, 255);
        rgb = r << 16 | g << 8 | b;
        return rgb;
    }
}
