/*
 * Parses a ui row: column 1 becomes visible through flag, column 2 the level.
 */
package com;

/** Script row ui,visible,level (0..2) */
final class UiCommand extends EventQueue {
    final boolean visible;
    final int level;

    UiCommand(String[] row) {
        super(row);
        visible = flag(row[1]);
        level = number(row[2]);
    }
}
