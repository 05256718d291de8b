package com;

/** Script row hode_on,hold: waits at the door until the player goes through it. */
final class HodeOnCommand extends EventQueue {
    final boolean hold;

    HodeOnCommand(String[] row) {
        super(row);
        hold = flag(row[1]);
    }
}
