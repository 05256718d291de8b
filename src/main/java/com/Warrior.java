package com;

/** Enemy that walks to and fro about its home; it hurts by touch. */
final class Warrior extends Actor {
    Warrior(int typeId) {
        super(typeId, null, 1, WALK);
    }
}
