package com;

/** Character of the stage script (npcs2); setTypeId picks /entity/npc_&lt;type&gt;. */
final class SimpleActor extends Actor {
    SimpleActor() {
        super(0, "/entity/npc_0", 0, 0);
    }
}
