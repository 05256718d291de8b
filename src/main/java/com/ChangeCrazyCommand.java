/*
 * Reads a change_crazy script row; its second cell gives enabled through flag().
 */
package com;

/** Script row change_crazy,enabled */
final class ChangeCrazyCommand extends EventQueue {
    final boolean enabled;

    ChangeCrazyCommand(String[] row) {
        super(row);
        enabled = flag(row[1]);
    }
}
