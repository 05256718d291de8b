/*
 * Parses a change_dir row into target, index and direction; the byte cast keeps only values from
 * -128 to 127 unchanged.
 */
package com;

/** Script row change_dir,target,index,direction (1 = facing left) */
final class ChangeDirCommand extends EventQueue {
    final String target;
    final int index;
    final byte direction;

    ChangeDirCommand(String[] row) {
        super(row);
        target = row[1];
        index = number(row[2]);
        direction = (byte) number(row[3]);
    }
}
