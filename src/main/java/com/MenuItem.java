package com;

import javax.microedition.lcdui.Image;

/**
 * Frame swap of an Actor2 (its trigger): while added, frame id is drawn as
 * frame {@code frame} (-1: not drawn), moved by (dx,dy). With an image, that
 * frame is a w x h cell of it (0: the sprite's frame size) instead of a frame
 * of the sprite's own PNG.
 */
final class MenuItem {
    final int id, frame, dx, dy, w, h;
    final Image image;

    MenuItem(int id, int frame, Image image, int dx, int dy, int w, int h) {
        this.id = id;
        this.frame = frame;
        this.image = image;
        this.dx = dx;
        this.dy = dy;
        this.w = w;
        this.h = h;
    }

    int getId() {
        return id;
    }
}
