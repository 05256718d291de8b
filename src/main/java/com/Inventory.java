package com;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * The typewriter text of a story dialog (state 7). The text comes from the
 * resource named by the constructor's text (e.g. /dialog/alldead.txt), or is
 * the text itself when there is no such resource. It is cut into sections,
 * one per speaker: a line "#speaker,a,b,side" starts a section (speaker
 * 0..6, -1 none; side 1 = name on the right), the lines after it are its
 * text ('|' also breaks a line). Each section is wrapped to the box and
 * shown a screen (linesPerScreen lines) at a time, typed a character a
 * frame; the canvas advances it (GameCanvas state 7).
 */
final class Inventory {
    boolean hidden;
    int clipX;
    int clipY;
    int clipWidth;
    int clipHeight;
    Font font;
    int lineHeight;
    int linesPerScreen;

    /** pages[section][line]: the wrapped lines of each section. */
    String[][] pages;
    /** sectionInfo[section] = {speaker, a, b, side}. */
    int[][] sectionInfo;
    /** The section shown. */
    int pageIndex;
    /** The line being typed and how much of it is shown. */
    int lineIndex;
    int charIndex;
    /** The screen of the section shown. */
    int screenIndex;
    boolean screenComplete;
    /** 1 while the text scrolls up to the next screen. */
    int scrollMode;
    int scrollOffset;
    boolean finished;

    Inventory(String text, Font font, int x, int y, int w, int h, int lineHeight) {
        this.font = font;
        this.clipX = x;
        this.clipY = y;
        this.clipWidth = w;
        this.clipHeight = h;
        this.lineHeight = lineHeight;
        this.linesPerScreen = Math.max(1, h / lineHeight);
        String source = readResource(text);
        parse(source != null ? source : text == null ? "" : text, w - 2);
    }

    /**
     * Ends the section: the next one starts, or the dialog is finished after
     * the last.
     */
    void finish() {
        scrollMode = 0;
        scrollOffset = 0;
        if (pageIndex < pages.length - 1) {
            pageIndex++;
            lineIndex = 0;
            charIndex = 0;
            screenIndex = 0;
            screenComplete = false;
        } else {
            finished = true;
        }
    }

    private void parse(String source, int width) {
        Vector texts = new Vector();
        Vector infos = new Vector();
        StringBuffer current = null;
        int start = 0;
        while (start <= source.length()) {
            int end = source.indexOf('\n', start);
            if (end < 0) {
                end = source.length();
            }
            String line = source.substring(start, end);
            if (line.endsWith("\r")) {
                line = line.substring(0, line.length() - 1);
            }
            start = end + 1;
            if (line.startsWith("#")) {
                current = new StringBuffer();
                texts.addElement(current);
                infos.addElement(parseInfo(line.substring(1)));
            } else if (line.trim().length() > 0) {
                if (current == null) {
                    current = new StringBuffer();
                    texts.addElement(current);
                    infos.addElement(new int[] {-1, 0, 0, 0});
                }
                if (current.length() > 0) {
                    current.append('|');
                }
                current.append(line.trim());
            }
        }
        if (texts.size() == 0) {
            texts.addElement(new StringBuffer());
            infos.addElement(new int[] {-1, 0, 0, 0});
        }
        pages = new String[texts.size()][];
        sectionInfo = new int[texts.size()][];
        for (int s = 0; s < pages.length; s++) {
            String[] lines = GraphicsUtil.wrapText(texts.elementAt(s).toString(), font, Math.max(1, width));
            if (lines.length == 0) {
                lines = new String[] {" "};
            }
            for (int i = 0; i < lines.length; i++) {
                // an empty line would leave nothing to type
                if (lines[i].length() == 0) {
                    lines[i] = " ";
                }
            }
            pages[s] = lines;
            sectionInfo[s] = (int[]) infos.elementAt(s);
        }
    }

    private static int[] parseInfo(String header) {
        int[] info = {-1, 0, 0, 0};
        int k = 0;
        int start = 0;
        while (k < info.length && start <= header.length()) {
            int end = header.indexOf(',', start);
            if (end < 0) {
                end = header.length();
            }
            try {
                info[k] = Integer.parseInt(header.substring(start, end).trim());
            } catch (NumberFormatException e) {
            }
            k++;
            start = end + 1;
        }
        return info;
    }

    private static String readResource(String path) {
        if (path == null || !path.startsWith("/")) {
            return null;
        }
        return new GraphicsUtil().readText(path);
    }
}
