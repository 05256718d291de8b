/*
 * Parses a change_visible row: the target text, the index through number(), and the visible flag
 * through flag() from the fourth cell.
 */
package com;

/** Script row change_visible,target,index,visible */
final class ChangeVisibleCommand extends EventQueue {
    final String target;
    final int index;
    final boolean visible;

    ChangeVisibleCommand(String[] row) {
        super(row);
        target = row[1];
        index = number(row[2]);
        visible = flag(row[3]);
    }
}
