package com;

/** Script row tip,text: the text is the rest of the row, so it may hold commas. */
final class TipCommand extends EventQueue {
    final String text;

    TipCommand(String[] row) {
        super(row);
        StringBuffer sb = new StringBuffer(row[1]);
        for (int i = 2; i < row.length; i++) {
            sb.append(',').append(row[i]);
        }
        text = sb.toString();
    }
}
