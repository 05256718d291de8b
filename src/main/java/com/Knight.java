package com;

/** Enemy that stands guard and swings its weapon now and then. */
final class Knight extends Actor {
    Knight(int typeId) {
        super(typeId, null, 1, SWING);
    }
}
