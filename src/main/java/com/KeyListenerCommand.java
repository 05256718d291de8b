package com;

/** Script row key_listener,key (0 = free input) */
final class KeyListenerCommand extends EventQueue {
    final int key;

    KeyListenerCommand(String[] row) {
        super(row);
        key = number(row[1]);
    }
}
