package com;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The modal dialog over every screen. The canvas drives it (keys, countdown,
 * callbacks) while it is not handled.
 * Modes: 0 a list, one button per line (selectedIndex = line = callback);
 * 1 a message (lines[0]) with buttons (lines[1..], selectedIndex - 1 =
 * callback); 2 the same, and a message without buttons closes by itself
 * after a while through callbacks[0]; 3 a quantity picker (lines[0] the
 * label, LEFT/RIGHT change quantity) with buttons.
 */
final class Dialog2 {
    /** Frames a message without buttons stays up. */
    private static final int MESSAGE_FRAMES = 60;
    private static final int LINE_HEIGHT = 22;

    private static Image panelImage;
    private static Image buttonImage;
    private static boolean imagesLoaded;

    /** Closed: set by close() and by every callback when it runs. */
    boolean handled = true;
    int mode;
    Effect[] items;
    Callback[] callbacks;
    GameCanvas owner;
    int selectedIndex;
    /** Cursor animation, 0..9, counted by the canvas. */
    int frame;
    /** Frames left before a message without buttons closes itself. */
    long countdown;
    int quantity;
    int minQuantity;
    int maxQuantity;

    /**
     * Opens the dialog: lines[0] is the message (modes 1-3) and the other
     * lines are buttons; actions[i] runs for button i. maxWidth &gt; 0 makes
     * the message box that narrow if its text fits. nextState is not used.
     */
    void show(int mode, int nextState, String[] lines, Callback[] actions, GameCanvas owner, int maxWidth) {
        loadImages();
        this.mode = mode;
        this.callbacks = actions;
        this.owner = owner;
        this.frame = 0;
        this.countdown = 0L;
        this.handled = false;
        int screenW = owner != null ? owner.screenWidth : 240;
        int screenH = owner != null ? owner.screenHeight : 320;
        Font font = UiConfig.font;
        items = new Effect[lines.length];
        int first = mode == 0 ? 0 : 1;

        // buttons: one width for all, the widest label
        int buttonW = 0;
        for (int i = first; i < lines.length; i++) {
            buttonW = Math.max(buttonW, font.stringWidth(lines[i]) + 20);
        }
        int buttonH = 0;
        for (int i = first; i < lines.length; i++) {
            items[i] = new Effect(buttonImage, font, buttonW, LINE_HEIGHT, screenW, screenH);
            buttonH = items[i].height;
        }

        // message box: as wide as the screen allows, as high as its text
        int boxW = 0;
        int boxH = 0;
        if (mode != 0) {
            Effect box = new Effect(panelImage, font, 1, LINE_HEIGHT, screenW, screenH);
            boxW = screenW - 20;
            String[] text = GraphicsUtil.wrapText(lines[0], font, boxW - (box.padX << 1));
            int textW = 0;
            for (int i = 0; i < text.length; i++) {
                textW = Math.max(textW, font.stringWidth(text[i]));
            }
            if (maxWidth > 0 && maxWidth < boxW) {
                boxW = Math.min(boxW, Math.max(maxWidth, textW + 4 + (box.padX << 1)));
            }
            int buttonsH = (lines.length - 1) * (buttonH + 4);
            int maxRows = Math.max(1, (screenH - 40 - buttonsH - (box.padY << 1)) / LINE_HEIGHT);
            boxH = Math.min(text.length, maxRows) * LINE_HEIGHT + (box.padY << 1);
            box.setText(lines[0], screenW >> 1, screenH >> 1, text.length > 1 && mode != 3 ? -1 : 0);
            items[0] = box;
        }

        // stack the box and the buttons in the middle of the screen
        int total = boxH + (lines.length - first) * (buttonH + 4);
        int top = Math.max(10, screenH - total >> 1);
        if (mode != 0) {
            items[0].setBounds(screenW - boxW >> 1, top, boxW, boxH);
            top += boxH + 4;
        }
        for (int i = first; i < lines.length; i++) {
            Effect button = items[i];
            // buttons slide in from the left and the right in turn
            int startX = (i - first) % 2 == 0 ? -button.width : screenW;
            button.setText(lines[i], startX, top, 0);
            button.setBounds(screenW - button.width >> 1, top, button.width, button.height);
            top += button.height + 4;
        }

        selectedIndex = first;
        if (mode == 2 && lines.length == 1) {
            countdown = MESSAGE_FRAMES;
        }
        select(selectedIndex);
    }

    /** Selects the button above (wraps). */
    void scrollUp() {
        int first = mode == 0 ? 0 : 1;
        int n = items == null ? 0 : items.length - first;
        if (n > 0) {
            select(first + (selectedIndex - first + n - 1) % n);
        }
    }

    /** Selects the button below (wraps). */
    void scrollDown() {
        int first = mode == 0 ? 0 : 1;
        int n = items == null ? 0 : items.length - first;
        if (n > 0) {
            select(first + (selectedIndex - first + 1) % n);
        }
    }

    void close() {
        // the right soft key on a one-button message presses that button (a script tip goes on)
        if (!handled && callbacks != null && callbacks.length == 1 && callbacks[0] != null) {
            handled = true;
            callbacks[0].execute(this, owner);
        }
        handled = true;
    }

    void paint(Graphics g, Image cursor, int screenW, int screenH) {
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                items[i].paint(g);
            }
        }
        g.setClip(0, 0, screenW, screenH);
        if (mode == 3 && items.length > 0 && items[0] != null && items[0].isInPlace()) {
            // arrows for LEFT/RIGHT, dimmed at the ends of the range
            Effect box = items[0];
            int cy = box.y + (box.height >> 1);
            int lx = box.x + box.padX + 2;
            int rx = box.x + box.width - box.padX - 2;
            g.setColor(quantity > minQuantity ? 0xFFFF00 : 0x808080);
            g.fillTriangle(lx, cy, lx + 6, cy - 6, lx + 6, cy + 6);
            g.setColor(quantity < maxQuantity ? 0xFFFF00 : 0x808080);
            g.fillTriangle(rx, cy, rx - 6, cy - 6, rx - 6, cy + 6);
        }
        if (selectedIndex >= 0 && selectedIndex < items.length && items[selectedIndex] != null) {
            Effect item = items[selectedIndex];
            int x = item.x - 3 + frame / 5;
            int y = item.y + (item.height >> 1);
            if (cursor != null) {
                g.drawImage(cursor, x, y, Graphics.RIGHT | Graphics.VCENTER);
            } else {
                g.setColor(0xFFFF00);
                g.fillTriangle(x, y, x - 6, y - 5, x - 6, y + 5);
            }
        }
    }

    private void select(int index) {
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                items[i].selected = i == index && (mode == 0 || i > 0);
            }
        }
        selectedIndex = index;
    }

    private static void loadImages() {
        if (!imagesLoaded) {
            imagesLoaded = true;
            panelImage = GraphicsUtil.loadImage("/panel_3.png");
            buttonImage = GraphicsUtil.loadImage("/panel_1.png");
        }
    }
}
