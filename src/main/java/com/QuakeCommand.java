/*
 * Parses a quake row; column 1 goes through flag into enabled.
 */
package com;

/** Script row quake,enabled */
final class QuakeCommand extends EventQueue {
    final boolean enabled;

    QuakeCommand(String[] row) {
        super(row);
        enabled = flag(row[1]);
    }
}
