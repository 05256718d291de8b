package com;

/** Enemy fixed in place (no gravity, never moves) that swings now and then. */
final class StaticActor extends Actor {
    StaticActor(int typeId) {
        super(typeId, null, 1, FIXED | SWING);
    }
}
