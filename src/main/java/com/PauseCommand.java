/*
 * Parses a pause row; the frame count comes from column 1.
 */
package com;

/** Script row pause,frames */
final class PauseCommand extends EventQueue {
    final int frames;

    PauseCommand(String[] row) {
        super(row);
        frames = number(row[1]);
    }
}
