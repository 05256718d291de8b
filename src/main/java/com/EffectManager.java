package com;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Numbers and words that float up from an actor (damage, exp, gold, level
 * up, ...). The canvas moves them (GameCanvas world update) and drops each
 * when it has reached its end point. An item is an int[]: {kind, value, x, y,
 * targetX, targetY, direction (-1 left, 1 right)} in world coordinates.
 * Kinds: 1 critical damage, 2 damage, -1 miss, -2 level up, -3 exp, -4 gold,
 * -5 bag full, -6 not enough MP, -8 skill not ready, -9 item (value = id).
 */
final class EffectManager {
    /** Blink counter 0..2, counted by the canvas. */
    int tick;
    /** The floating items (int[]). */
    Vector items = new Vector();
    private int side = 1;
    private final GraphicsUtil util = new GraphicsUtil();

    /**
     * Starts an item of kind with value over actor's head.
     */
    void show(int kind, int value, Actor actor) {
        side = -side;
        int x = actor.x;
        int y = actor.y - 50;
        int rise = kind == 1 ? 40 : 30;
        items.addElement(new int[] {kind, value, x, y, x + side * 16, y - rise, side});
    }

    /**
     * Draws the items moved by the camera (screen = world + camera); digits
     * with numberImages[set] when loaded, else in the UI font.
     */
    void draw(Graphics g, Image[][] numberImages, int cameraX, int cameraY) {
        Font font = UiConfig.font;
        for (int i = 0; i < items.size(); i++) {
            int[] item = (int[]) items.elementAt(i);
            int kind = item[0];
            int x = item[2] + cameraX;
            int y = item[3] + cameraY;
            String text;
            int color = 0xFFFFFF;
            int set = -1;
            switch (kind) {
                case 1:
                    text = "-" + item[1];
                    color = tick == 0 ? 0xFFFFFF : 0xFFFF00;
                    set = 1;
                    break;
                case 2:
                    text = "-" + item[1];
                    color = 0xFF4040;
                    set = 0;
                    break;
                case -1:
                    text = "Trượt";
                    break;
                case -2:
                    text = "Lên cấp!";
                    color = 0xFFFF00;
                    break;
                case -3:
                    text = "EXP+" + item[1];
                    color = 0x00FF00;
                    break;
                case -4:
                    text = "Vàng+" + item[1];
                    color = 0xF9AE0E;
                    break;
                case -5:
                    text = "Túi đã đầy";
                    color = 0xFF4040;
                    break;
                case -6:
                    text = "Nội lực không đủ";
                    color = 0x4080FF;
                    break;
                case -8:
                    text = "Chưa hồi chiêu";
                    break;
                case -9:
                    text = GameCanvas.nameOf(item[1]);
                    color = 0x00FF00;
                    break;
                default:
                    text = String.valueOf(item[1]);
                    break;
            }
            Image[] digits = set >= 0 && numberImages != null && set < numberImages.length ? numberImages[set] : null;
            if (digits != null && digits[0] != null) {
                int w = GraphicsUtil.textWidth(font, text, digits, 0);
                util.drawImageText(g, digits, text, x - (w >> 1), y, 0);
            } else {
                GraphicsUtil.drawOutlinedString(g, font, text, color, x, y, Graphics.TOP | Graphics.HCENTER, 0);
            }
        }
    }
}
