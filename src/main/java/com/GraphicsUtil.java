package com;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

/**
 * Resource loading, settings, random numbers and drawing helpers.
 */
final class GraphicsUtil {

    /** Characters of the digit images, by image index (/number/&lt;set&gt;/&lt;index&gt;.png). */
    private static final String DIGIT_CHARS = "0123456789/+-x%";

    /** drawRegion flip codes 0..3: none, horizontal, vertical, both. */
    private static final int[] FLIPS = {Sprite.TRANS_NONE, Sprite.TRANS_MIRROR, Sprite.TRANS_MIRROR_ROT180,
            Sprite.TRANS_ROT180};

    private static final Random rng = new Random();

    // ---- resources and settings ----

    /**
     * Loads an image resource; null if it is missing or unreadable.
     */
    static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads a UTF-8 text resource; null if it is missing.
     */
    String readText(String path) {
        InputStream in = getClass().getResourceAsStream(path);
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[256];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            String text = new String(out.toByteArray(), "UTF-8");
            if (text.length() > 0 && text.charAt(0) == '\uFEFF') {
                text = text.substring(1);
            }
            return text;
        } catch (IOException e) {
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Reads the int kept in the record store named key, or value if there is
     * none.
     */
    static int loadSetting(String key, int value) {
        if (key == null) {
            return value;
        }
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(key, false);
            if (rs.getNumRecords() > 0) {
                byte[] b = rs.getRecord(1);
                value = (b[0] & 0xFF) << 24 | (b[1] & 0xFF) << 16 | (b[2] & 0xFF) << 8 | b[3] & 0xFF;
            }
        } catch (Exception e) {
        } finally {
            close(rs);
        }
        return value;
    }

    /**
     * Keeps value as the only record of the record store named key.
     */
    static void saveRecord(int value, String key) {
        if (key == null) {
            return;
        }
        byte[] b = {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(key, true);
            if (rs.getNumRecords() == 0) {
                rs.addRecord(b, 0, b.length);
            } else {
                rs.setRecord(1, b, 0, b.length);
            }
        } catch (Exception e) {
        } finally {
            close(rs);
        }
    }

    private static void close(RecordStore rs) {
        if (rs != null) {
            try {
                rs.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }

    // ---- numbers ----

    /**
     * Random number in lo..hi, both included.
     */
    static int random(int lo, int hi) {
        if (hi <= lo) {
            return lo;
        }
        return lo + rng.nextInt(hi - lo + 1);
    }

    /**
     * v * num / den: a size for a 240/320 layout scaled to the screen.
     */
    static int scale(int v, int num, int den) {
        return v * num / den;
    }

    // ---- text ----

    /**
     * Splits text into lines at '|' and wraps each part to width, at spaces
     * where possible, else between characters.
     */
    static String[] wrapText(String text, Font font, int width) {
        Vector lines = new Vector();
        int start = 0;
        while (true) {
            int bar = text.indexOf('|', start);
            wrapLine(bar < 0 ? text.substring(start) : text.substring(start, bar), font, width, lines);
            if (bar < 0) {
                break;
            }
            start = bar + 1;
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    private static void wrapLine(String s, Font font, int width, Vector lines) {
        int len = s.length();
        int pos = 0;
        boolean added = false;
        while (true) {
            while (pos < len && s.charAt(pos) == ' ') {
                pos++;
            }
            if (pos >= len) {
                break;
            }
            int end = pos;
            int lastSpace = -1;
            while (end < len && font.substringWidth(s, pos, end + 1 - pos) <= width) {
                if (s.charAt(end) == ' ') {
                    lastSpace = end;
                }
                end++;
            }
            if (end == pos) {
                end = pos + 1;
            } else if (end < len && s.charAt(end) != ' ' && lastSpace > pos) {
                end = lastSpace;
            }
            int stop = end;
            while (stop > pos && s.charAt(stop - 1) == ' ') {
                stop--;
            }
            lines.addElement(s.substring(pos, stop));
            added = true;
            pos = end;
        }
        if (!added) {
            lines.addElement("");
        }
    }

    /**
     * Width of s drawn with the digit images (or the font when digits is
     * null), spacing pixels between the characters.
     */
    static int textWidth(Font font, String s, Image[] digits, int spacing) {
        int w = 0;
        for (int i = 0; i < s.length(); i++) {
            Image img = digitImage(digits, s.charAt(i));
            w += (img != null ? img.getWidth() : font.charWidth(s.charAt(i))) + (i > 0 ? spacing : 0);
        }
        return w;
    }

    private static Image digitImage(Image[] digits, char c) {
        int k = DIGIT_CHARS.indexOf(c);
        return digits != null && k >= 0 && k < digits.length ? digits[k] : null;
    }

    // ---- drawing ----

    static void drawString(Graphics g, Font font, String text, int color, int x, int y, int anchor) {
        if (text == null) {
            return;
        }
        g.setFont(font);
        g.setColor(color);
        g.drawString(text, x, y, anchor);
    }

    /**
     * Text in color with a one pixel border in outline.
     */
    static void drawOutlinedString(Graphics g, Font font, String text, int color, int x, int y, int anchor,
            int outline) {
        drawString(g, font, text, outline, x - 1, y, anchor);
        drawString(g, font, text, outline, x + 1, y, anchor);
        drawString(g, font, text, outline, x, y - 1, anchor);
        drawString(g, font, text, outline, x, y + 1, anchor);
        drawString(g, font, text, color, x, y, anchor);
    }

    /**
     * Outlined text in the UI font.
     */
    static void drawOutlinedText(Graphics g, String text, int color, int x, int y, int anchor, int outline) {
        drawOutlinedString(g, UiConfig.font, text, color, x, y, anchor, outline);
    }

    /**
     * Draws s from (x, y) with the digit images; characters without an image
     * are drawn in black with the UI font.
     */
    void drawImageText(Graphics g, Image[] digits, String s, int x, int y, int spacing) {
        Font font = UiConfig.font;
        g.setFont(font);
        g.setColor(0);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            Image img = digitImage(digits, c);
            if (img != null) {
                g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
                x += img.getWidth() + spacing;
            } else {
                g.drawChar(c, x, y, Graphics.TOP | Graphics.LEFT);
                x += font.charWidth(c) + spacing;
            }
        }
    }

    static void drawImage(Graphics g, Image img, int x, int y, int anchor) {
        if (img != null) {
            g.drawImage(img, x, y, anchor);
        }
    }

    /**
     * Draws part of an image (cut to the image bounds); flip 0 none,
     * 1 horizontal, 2 vertical, 3 both.
     */
    static void drawRegion(Graphics g, Image img, int sx, int sy, int w, int h, int flip, int x, int y,
            int anchor) {
        if (img == null) {
            return;
        }
        w = Math.min(w, img.getWidth() - sx);
        h = Math.min(h, img.getHeight() - sy);
        if (w > 0 && h > 0) {
            g.drawRegion(img, sx, sy, w, h, FLIPS[flip & 3], x, y, anchor);
        }
    }

    /**
     * Rows y..y+height of the image, tiled across the clip and moved left by
     * offset pixels.
     */
    static void drawScrolling(Graphics g, Image img, int offset, int y, int height) {
        if (img == null) {
            return;
        }
        int w = img.getWidth();
        int x = -(offset % w);
        if (x > 0) {
            x -= w;
        }
        int right = g.getClipX() + g.getClipWidth();
        for (; x < right; x += w) {
            drawRegion(g, img, 0, y, w, height, 0, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Black-out curtain of horizontal blinds over the screen: each blind grows
     * by stripe pixels a frame for frames frames (fade out), or shrinks when
     * fadeIn.
     */
    static void drawFade(Graphics g, int frames, int stripe, int color, int time, boolean fadeIn, int width,
            int height) {
        int step = MathUtil.clamp(time, frames);
        if (fadeIn) {
            step = frames - step;
        }
        if (step <= 0) {
            return;
        }
        g.setClip(0, 0, width, height);
        g.setColor(color);
        int band = frames * stripe;
        for (int y = 0; y < height; y += band) {
            g.fillRect(0, y, width, step * stripe);
        }
    }

    /**
     * Copy of the image with every visible pixel at the given alpha (0..255).
     */
    static Image applyAlpha(Image img, int alpha) {
        if (img == null) {
            return null;
        }
        int w = img.getWidth();
        int h = img.getHeight();
        int[] argb = new int[w * h];
        img.getRGB(argb, 0, w, 0, 0, w, h);
        int a = MathUtil.clamp(alpha, 255) << 24;
        for (int i = 0; i < argb.length; i++) {
            if ((argb[i] >>> 24) != 0) {
                argb[i] = argb[i] & 0xFFFFFF | a;
            }
        }
        return Image.createRGBImage(argb, w, h, true);
    }

    static void fillTriangle(Graphics g, int x1, int y1, int x2, int y2, int x3, int y3, int color) {
        g.setColor(color);
        g.fillTriangle(x1, y1, x2, y2, x3, y3);
    }

    void fillRect(Graphics g, int color, int x, int y, int w, int h) {
        g.setColor(color);
        g.fillRect(x, y, w, h);
    }

    /**
     * Left/right markers around the span x..x+width (a menu item, the tab
     * row): the image mirrored left of x, as it is right of x+width, both
     * moved phase pixels inwards; small triangles when there is no image.
     */
    void drawBar(Graphics g, Image img, int x, int y, int width, int phase, boolean left, boolean right) {
        int lx = x + phase;
        int rx = x + width - phase;
        if (img == null) {
            if (left) {
                fillTriangle(g, lx, y, lx, y + 8, lx - 4, y + 4, 0xFFFF00);
            }
            if (right) {
                fillTriangle(g, rx, y, rx, y + 8, rx + 4, y + 4, 0xFFFF00);
            }
            return;
        }
        if (left) {
            drawRegion(g, img, 0, 0, img.getWidth(), img.getHeight(), 1, lx, y, Graphics.TOP | Graphics.RIGHT);
        }
        if (right) {
            g.drawImage(img, rx, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Scroll arrows of a list column centred on x: flags bit 1 = more above
     * (arrow above y), bit 2 = more below (the image flipped, below
     * y+height); both moved phase pixels outwards; triangles when there is no
     * image.
     */
    void drawScrollArrows(Graphics g, Image img, int x, int y, int height, int phase, int flags) {
        int top = y - phase;
        int bottom = y + height + phase;
        if ((flags & 1) != 0) {
            if (img != null) {
                g.drawImage(img, x, top, Graphics.BOTTOM | Graphics.HCENTER);
            } else {
                fillTriangle(g, x - 3, top, x + 3, top, x, top - 4, 0xFFFF00);
            }
        }
        if ((flags & 2) != 0) {
            if (img != null) {
                drawRegion(g, img, 0, 0, img.getWidth(), img.getHeight(), 2, x, bottom,
                        Graphics.TOP | Graphics.HCENTER);
            } else {
                fillTriangle(g, x - 3, bottom, x + 3, bottom, x, bottom + 4, 0xFFFF00);
            }
        }
    }
}
