/*
 * Holds one parsed move row; fields are read once in the constructor, and a row shorter than seven
 * columns throws ArrayIndexOutOfBoundsException there.
 */
package com;

/** Script row move,target,index,tileX,tileY,speedX,speedY */
final class MoveCommand extends EventQueue {
    final String target;
    final int index;
    final int tileX;
    final int tileY;
    final int speedX;
    final int speedY;

    MoveCommand(String[] row) {
        super(row);
        target = row[1];
        index = number(row[2]);
        tileX = number(row[3]);
        tileY = number(row[4]);
        speedX = number(row[5]);
        speedY = number(row[6]);
    }
}
