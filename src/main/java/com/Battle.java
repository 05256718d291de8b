package com;

/**
 * Effect of the hero's attack, /effect/battle.sprite: action facing+1
 * (0 to the left, 1 around him, 2 to the right), played once from set().
 */
final class Battle {
    /** Facing given to set(): -1, 0 or 1. */
    int direction;
    /** World position given to set(). */
    int x, y;
    /** Screen position, kept by the canvas. */
    int screenX, screenY;
    boolean playing;
    final Actor2 sprite = new Actor2("/effect/battle.sprite", "/effect/battle.png");

    Battle() {
        sprite.setVisible(false);
    }

    void set(int facing, int x, int y) {
        direction = facing;
        this.x = x;
        this.y = y;
        sprite.setAction(facing + 1, false);
        sprite.setFrame(0);
        sprite.setVisible(true);
        playing = true;
    }
}
