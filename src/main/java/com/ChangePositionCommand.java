/*
 * Parses a change_position row: cell 1 is kept as the target text, and cells 2 to 4 go through
 * number() as index and tile coordinates.
 */
package com;

/** Script row change_position,target,index,tileX,tileY */
final class ChangePositionCommand extends EventQueue {
    final String target;
    final int index;
    final int tileX;
    final int tileY;

    ChangePositionCommand(String[] row) {
        super(row);
        target = row[1];
        index = number(row[2]);
        tileX = number(row[3]);
        tileY = number(row[4]);
    }
}
