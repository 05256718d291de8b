/*
 * Parses a rect row into its seven values once; a row missing any column throws
 * ArrayIndexOutOfBoundsException in the constructor.
 */
package com;

/** Script row rect,visible,x,y,width,height,color,borderColor (colours as decimal RGB numbers) */
final class RectCommand extends EventQueue {
    final boolean visible;
    final int x;
    final int y;
    final int width;
    final int height;
    final int color;
    final int borderColor;

    RectCommand(String[] row) {
        super(row);
        visible = flag(row[1]);
        x = number(row[2]);
        y = number(row[3]);
        width = number(row[4]);
        height = number(row[5]);
        // Both colours go through number, so red 0xFF0000 is written 16711680 in the script.
        color = number(row[6]);
        borderColor = number(row[7]);
    }
}
