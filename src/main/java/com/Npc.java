package com;

/** Friendly character of the map: stands still, cannot be hit. */
final class Npc extends Actor {
    Npc(int typeId) {
        super(typeId, null, 0, 0);
    }
}
