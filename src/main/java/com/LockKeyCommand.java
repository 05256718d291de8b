/*
 * A lock_key script row, added to the command queue when built; locked is true only when cell 1 is
 * "1".
 */
package com;

/** Script row lock_key,locked */
final class LockKeyCommand extends EventQueue {
    final boolean locked;

    LockKeyCommand(String[] row) {
        super(row);
        locked = flag(row[1]);
    }
}
