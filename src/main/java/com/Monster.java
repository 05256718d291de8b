package com;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Picture of the stage intro that glides to a place and fades: moveTo(x, y,
 * alpha, frames) takes it there in that many update() calls, at an even pace
 * (ease 0) or slowing down (ease 1). x,y is its top left corner.
 */
final class Monster {
    private final Image image;
    private final byte ease;
    private int x, y, alpha, x0, y0, a0, tx, ty, ta, t, frames;
    private Image faded;
    private int fadedAlpha = -1;

    Monster(Image image, byte ease, int x, int y, int alpha) {
        this.image = image;
        this.ease = ease;
        this.x = x;
        this.y = y;
        this.alpha = alpha;
    }

    void moveTo(int x, int y, int alpha, int frames) {
        x0 = this.x;
        y0 = this.y;
        a0 = this.alpha;
        tx = x;
        ty = y;
        ta = alpha;
        t = 0;
        this.frames = frames;
    }

    void update() {
        if (t < frames) {
            t++;
            x = step(x0, tx);
            y = step(y0, ty);
            alpha = step(a0, ta);
        }
    }

    private int step(int from, int to) {
        int n = frames * frames;
        int done = ease == 1 ? n - (frames - t) * (frames - t) : t * frames;
        return from + (to - from) * done / n;
    }

    void draw(Graphics g) {
        Image img = image;
        if (alpha < 255) {
            if (fadedAlpha != alpha) {
                faded = GraphicsUtil.applyAlpha(image, alpha);
                fadedAlpha = alpha;
            }
            img = faded;
        }
        if (img != null) {
            g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }
}
