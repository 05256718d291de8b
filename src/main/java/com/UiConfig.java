package com;

import javax.microedition.lcdui.Font;

/**
 * The one UI font.
 */
interface UiConfig {
    Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
}
