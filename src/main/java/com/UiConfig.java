package com;

import javax.microedition.lcdui.Font;

/**
 * The one UI font, under every name the game uses for it.
 */
interface UiConfig {
    Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    Font FONT = font, MESSAGE_FONT = font, textWidth = font;
}
