package com;

/**
 * Object of the map standing at a tile: type 0 door, 1 trap, 2 the tutorial's
 * trap; /entity/attachment.sprite, action = type. The hero uses it (UP) by
 * touching its boxes while state is 0.
 */
final class Attachment {
    int type;
    /** World position (bottom middle). */
    int baseX, baseY;
    /** Screen position, kept by the canvas. */
    int screenX, screenY;
    /** 0: can be used. */
    int state;
    final Actor2 sprite = new Actor2("/entity/attachment.sprite", "/entity/attachment.png");

    Attachment(int type, int x, int y) {
        this.type = type;
        baseX = x;
        baseY = y;
        sprite.setAction(type, true);
    }
}
