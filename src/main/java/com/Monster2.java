package com;

/** Enemy that walks about its home and goes for the hero it sees; drops loot. */
final class Monster2 extends Actor {
    Monster2(int typeId) {
        super(typeId, null, 1, WALK | CHASE);
        dropsLoot = true;
    }
}
