package com;

import java.util.Vector;

/**
 * One command of a stage script (/script/<id>.txt), and the queue of the loaded script.
 * Cell 0 of a row is the command type; each subclass reads the cells after it.
 * Booleans are written "1" (true) or "0" (false); numbers in decimal.
 */
class EventQueue {
    /** The commands of the loaded script, in order. */
    static Vector commands = new Vector();
    /** {spritePath, imagePath} of each sprite the spx commands name, in order of first use. */
    static Vector spriteDefs = new Vector();

    String type;

    EventQueue(String[] row) {
        type = row[0];
        commands.addElement(this);
    }

    static int size() {
        return commands.size();
    }

    static EventQueue get(int index) {
        return (EventQueue) commands.elementAt(index);
    }

    static int spriteCount() {
        return spriteDefs.size();
    }

    /** Forgets the loaded script, before the next one is read. */
    static void clear() {
        commands.removeAllElements();
        spriteDefs.removeAllElements();
    }

    static int number(String cell) {
        return Integer.parseInt(cell);
    }

    static boolean flag(String cell) {
        return "1".equals(cell);
    }
}
