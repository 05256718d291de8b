package com;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * The flight effect of a stage: copies of one animated sprite drifting
 * across an area of the map (world coordinates; drawn moved by the camera,
 * screen = world + camera). Looping flyers come back in on the other side,
 * the others fly across once.
 */
final class TextBox {
    private final Actor2 sprite;
    private final boolean loop;
    private final int[] flyX;
    private final int[] flyY;
    private final int[] speedX;
    private final int[] speedY;
    private final boolean[] gone;
    private final Random random = new Random();
    private int offsetX;
    private int offsetY;
    private int areaX;
    private int areaY;
    private int areaWidth = 1;
    private int areaHeight = 1;

    TextBox(Actor2 sprite, int count, boolean loop) {
        this.sprite = sprite;
        this.loop = loop;
        flyX = new int[count];
        flyY = new int[count];
        speedX = new int[count];
        speedY = new int[count];
        gone = new boolean[count];
    }

    /**
     * The map's drawing offset when the stage starts: the flyers start in the
     * area seen then.
     */
    void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    /**
     * The area the flyers cross: left, top, width, height; places them in it.
     */
    void setArea(int x, int y, int w, int h) {
        areaX = x - offsetX;
        areaY = y - offsetY;
        areaWidth = Math.max(1, w);
        areaHeight = Math.max(1, h);
        for (int i = 0; i < flyX.length; i++) {
            flyX[i] = areaX + random.nextInt(areaWidth);
            flyY[i] = areaY + random.nextInt(areaHeight);
            speedX[i] = -(1 + random.nextInt(3));
            speedY[i] = random.nextInt(3) - 1;
            gone[i] = false;
        }
    }

    void update() {
        if (sprite != null) {
            sprite.nextFrame();
        }
        for (int i = 0; i < flyX.length; i++) {
            if (gone[i]) {
                continue;
            }
            flyX[i] += speedX[i];
            if (random.nextInt(8) == 0) {
                flyY[i] += speedY[i];
            }
            if (flyX[i] < areaX || flyY[i] < areaY || flyY[i] >= areaY + areaHeight) {
                if (loop) {
                    flyX[i] = areaX + areaWidth - 1;
                    flyY[i] = areaY + random.nextInt(areaHeight);
                } else {
                    gone[i] = true;
                }
            }
        }
    }

    void draw(Graphics g, int cameraX, int cameraY) {
        if (sprite == null) {
            return;
        }
        for (int i = 0; i < flyX.length; i++) {
            if (!gone[i]) {
                sprite.drawAt(g, flyX[i] + cameraX, flyY[i] + cameraY);
            }
        }
    }
}
