package com;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A framed panel or button: it moves and grows from where setText puts it to
 * the box setBounds gives, and shows its text wrapped into pages that
 * scrollUp/scrollDown turn. Drawn with the panel image (a 3x3 grid of corner,
 * edge and centre tiles) when there is one, else as a plain frame.
 */
final class Effect {
    /** Frames the slide from the start place to the box takes. */
    private static final int SLIDE_FRAMES = 6;

    private final Image frame;
    private final Font font;
    private final int minWidth;
    private final int screenWidth;
    private final int screenHeight;

    /** Where the panel is drawn now. */
    int x;
    int y;
    int width;
    int height;

    /** The box it slides to. */
    int boundsX;
    int boundsY;
    int boundsWidth;
    int boundsHeight;

    int padX;
    int padY;
    int lineHeight;
    int arrowInset;

    boolean selected;

    /** Slide progress: the panel is in its box when offset == targetOffset. */
    int offset;
    int targetOffset;

    String text;
    /** 0 lines centred, -1 lines from the left. */
    private int align;
    /** The text wrapped to the box: pageLines[page][line]. */
    String[][] pageLines;
    /** One entry per page (the page's lines joined by '|'). */
    String[] pageTexts;
    /** The page shown. */
    int currentPage;

    private String laidOutText;
    private int startX;
    private int startY;
    private int startWidth;
    private int startHeight;

    Effect(Image frame, Font font, int minWidth, int lineHeight, int screenWidth, int screenHeight) {
        this.frame = frame;
        this.font = font;
        this.minWidth = minWidth;
        this.lineHeight = lineHeight;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        int pad = 4;
        if (frame != null && frame.getWidth() >= 3 && frame.getHeight() >= 3) {
            pad = Math.min(frame.getWidth(), frame.getHeight()) / 3;
        }
        padX = pad;
        padY = pad;
        arrowInset = pad;
        width = minWidth + (padX << 1);
        height = lineHeight + (padY << 1);
        boundsX = x;
        boundsY = y;
        boundsWidth = width;
        boundsHeight = height;
        offset = SLIDE_FRAMES;
        targetOffset = SLIDE_FRAMES;
    }

    /**
     * Sets the text and the place the panel starts from (left, top), which
     * is also its box until setBounds. A one line label wider than the panel
     * widens it; the panel gets as high as the text wrapped to the screen
     * width (less 10 each side) needs. The text is laid out into pages by
     * setBounds or the next update.
     */
    void setText(String text, int x, int y, int align) {
        this.text = text;
        this.align = align;
        this.x = x;
        this.y = y;
        if (text != null && text.indexOf('|') < 0) {
            int w = font.stringWidth(text) + 4;
            if (w > minWidth && w + (padX << 1) <= screenWidth) {
                width = w + (padX << 1);
            }
        }
        if (text != null) {
            // as high as the text wrapped to the screen's width needs
            int lines = GraphicsUtil.wrapText(text, font, screenWidth - 20 - (padX << 1)).length;
            int maxLines = Math.max(1, (screenHeight - 20 - (padY << 1)) / lineHeight);
            height = Math.max(1, Math.min(lines, maxLines)) * lineHeight + (padY << 1);
        }
        boundsX = x;
        boundsY = y;
        boundsWidth = width;
        boundsHeight = height;
        laidOutText = null;
    }

    /**
     * Sets the box the panel slides and grows to from where it is now.
     */
    void setBounds(int x, int y, int w, int h) {
        boundsX = x;
        boundsY = y;
        boundsWidth = w;
        boundsHeight = h;
        startX = this.x;
        startY = this.y;
        startWidth = width;
        startHeight = height;
        offset = 0;
        layout();
    }

    /**
     * One frame of the slide; wraps the text again if it was replaced.
     */
    void update() {
        if (text != laidOutText) {
            layout();
        }
        if (offset >= targetOffset) {
            return;
        }
        offset++;
        // ease out: fast at first, slow into the box
        int left = targetOffset - offset;
        int total = targetOffset * targetOffset;
        int done = total - left * left;
        x = startX + (boundsX - startX) * done / total;
        y = startY + (boundsY - startY) * done / total;
        width = startWidth + (boundsWidth - startWidth) * done / total;
        height = startHeight + (boundsHeight - startHeight) * done / total;
    }

    /**
     * True once the panel is in its box.
     */
    boolean isInPlace() {
        return offset == targetOffset;
    }

    /** Previous page. */
    void scrollUp() {
        if (currentPage > 0) {
            currentPage--;
        }
    }

    /** Next page. */
    void scrollDown() {
        if (pageLines != null && currentPage < pageLines.length - 1) {
            currentPage++;
        }
    }

    void paint(Graphics g) {
        g.setClip(0, 0, screenWidth, screenHeight);
        if (width <= 0 || height <= 0) {
            return;
        }
        drawFrame(g);
        if (pageLines == null || currentPage >= pageLines.length) {
            return;
        }
        String[] page = pageLines[currentPage];
        g.setClip(0, 0, screenWidth, screenHeight);
        g.clipRect(x + 1, y + 1, width - 2, height - 2);
        int top = y + padY;
        if (align == 0) {
            top = y + (height - page.length * lineHeight >> 1);
        }
        top += lineHeight - font.getHeight() >> 1;
        int color = selected ? 0xFFFF00 : 0xFFFFFF;
        for (int i = 0; i < page.length; i++) {
            if (align == 0) {
                GraphicsUtil.drawOutlinedString(g, font, page[i], color, x + (width >> 1), top + i * lineHeight,
                        Graphics.TOP | Graphics.HCENTER, 0);
            } else {
                GraphicsUtil.drawOutlinedString(g, font, page[i], color, x + padX, top + i * lineHeight,
                        Graphics.TOP | Graphics.LEFT, 0);
            }
        }
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Wraps the text to the box and cuts it into pages of the lines that fit.
     */
    private void layout() {
        laidOutText = text;
        if (text == null || text.length() == 0) {
            pageLines = new String[][] {{""}};
            pageTexts = new String[] {""};
            currentPage = 0;
            return;
        }
        String[] lines = GraphicsUtil.wrapText(text, font, Math.max(1, boundsWidth - (padX << 1)));
        int perPage = Math.max(1, (boundsHeight - (padY << 1)) / lineHeight);
        int pages = Math.max(1, (lines.length + perPage - 1) / perPage);
        pageLines = new String[pages][];
        pageTexts = new String[pages];
        for (int p = 0; p < pages; p++) {
            int n = Math.min(perPage, lines.length - p * perPage);
            pageLines[p] = new String[Math.max(n, 0)];
            StringBuffer joined = new StringBuffer();
            for (int i = 0; i < n; i++) {
                pageLines[p][i] = lines[p * perPage + i];
                if (i > 0) {
                    joined.append('|');
                }
                joined.append(pageLines[p][i]);
            }
            pageTexts[p] = joined.toString();
        }
        if (currentPage >= pages) {
            currentPage = pages - 1;
        }
    }

    private void drawFrame(Graphics g) {
        if (frame == null) {
            g.setColor(0x390800);
            g.fillRect(x, y, width, height);
            g.setColor(selected ? 0xFFFF00 : 0xFFC800);
            g.drawRect(x, y, width - 1, height - 1);
            g.setColor(0x6B2800);
            g.drawRect(x + 2, y + 2, width - 5, height - 5);
            return;
        }
        int iw = frame.getWidth();
        int ih = frame.getHeight();
        int cw = iw / 3;
        int ch = ih / 3;
        int mw = iw - (cw << 1);
        int mh = ih - (ch << 1);
        int right = x + width - cw;
        int bottom = y + height - ch;
        // centre, edges, then corners, each tiled inside its part of the panel
        tile(g, cw, ch, mw, mh, x + cw, y + ch, width - (cw << 1), height - (ch << 1));
        tile(g, cw, 0, mw, ch, x + cw, y, width - (cw << 1), ch);
        tile(g, cw, ih - ch, mw, ch, x + cw, bottom, width - (cw << 1), ch);
        tile(g, 0, ch, cw, mh, x, y + ch, cw, height - (ch << 1));
        tile(g, iw - cw, ch, cw, mh, right, y + ch, cw, height - (ch << 1));
        tile(g, 0, 0, cw, ch, x, y, cw, ch);
        tile(g, iw - cw, 0, cw, ch, right, y, cw, ch);
        tile(g, 0, ih - ch, cw, ch, x, bottom, cw, ch);
        tile(g, iw - cw, ih - ch, cw, ch, right, bottom, cw, ch);
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /**
     * Fills the area dx,dy,dw,dh (cut to the panel) with copies of the image
     * part sx,sy,sw,sh.
     */
    private void tile(Graphics g, int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh) {
        if (sw <= 0 || sh <= 0 || dw <= 0 || dh <= 0) {
            return;
        }
        g.setClip(x, y, width, height);
        g.clipRect(dx, dy, dw, dh);
        for (int ty = dy; ty < dy + dh; ty += sh) {
            for (int tx = dx; tx < dx + dw; tx += sw) {
                g.drawRegion(frame, sx, sy, sw, sh, 0, tx, ty, Graphics.TOP | Graphics.LEFT);
            }
        }
    }
}
