package com;

/** Script row change_focus,target,index,tileX,tileY: target "map" (camera), "c" or "npc". */
final class ChangeFocusCommand extends EventQueue {
    final String target;
    final int index;
    final int tileX;
    final int tileY;

    ChangeFocusCommand(String[] row) {
        super(row);
        target = row[1];
        index = number(row[2]);
        tileX = number(row[3]);
        tileY = number(row[4]);
    }
}
