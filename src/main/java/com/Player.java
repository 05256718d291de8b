package com;

/** The hero, moved by the keys; sprite /entity/player. */
final class Player extends Actor {
    Player(int typeId) {
        super(typeId, "/entity/player", 0, 0);
        stepX = 4;
    }
}
