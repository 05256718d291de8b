/*
 * Parses a show_door row; column 1 goes through flag into visible.
 */
package com;

/** Script row show_door,visible */
final class ShowDoorCommand extends EventQueue {
    final boolean visible;

    ShowDoorCommand(String[] row) {
        super(row);
        visible = flag(row[1]);
    }
}
