package com;

/** Script row change_state,target,index,state,loop: target "c" (actor, -1 = hero) or "npc". */
final class ChangeStateCommand extends EventQueue {
    final String target;
    final int index;
    final int state;
    final boolean loop;

    ChangeStateCommand(String[] row) {
        super(row);
        target = row[1];
        index = number(row[2]);
        state = number(row[3]);
        loop = flag(row[4]);
    }
}
