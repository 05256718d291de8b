/*
 * A fade script row, added to the command queue when built; cell 1 sets fadeIn.
 */
package com;

/** Script row fade,fadeIn */
final class FadeCommand extends EventQueue {
    final boolean fadeIn;

    FadeCommand(String[] row) {
        super(row);
        fadeIn = flag(row[1]);
    }
}
