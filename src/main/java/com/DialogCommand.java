package com;

/** Script row dialog,path,option: shows the dialog file path (e.g. /dialog/x.txt). */
final class DialogCommand extends EventQueue {
    final String path;
    final boolean option;

    DialogCommand(String[] row) {
        super(row);
        path = row[1];
        option = flag(row[2]);
    }
}
