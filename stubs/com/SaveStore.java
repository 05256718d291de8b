/*
 * STAND-IN for the Torpedo SDK's portal launcher (SaveStore.Launcher: the
 * "more games" visit on exit and the forum). It opens no portal and sends
 * nothing: it shows a plain screen that says so and gives the display back
 * to the game on any key.
 */
package com;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SaveStore {

    private SaveStore() {
    }

    public static final class Launcher extends Canvas {

        /**
         * Who asks: 0 the forum item, 1 the exit item.
         */
        public static int owner;

        private final Display display;

        private final GameCanvas canvas;

        private final String title;

        private final String appId;

        private Launcher(Display display, GameCanvas canvas, String title, String appId) {
            this.display = display;
            this.canvas = canvas;
            this.title = title;
            this.appId = appId;
            setFullScreenMode(true);
        }

        /**
         * Shows the portal screen over the game canvas.
         */
        public static void launch(AppMIDlet midlet, GameCanvas canvas, String appId, String title, String param,
                int screenW, int screenH, int leftSoftKey, int rightSoftKey) {
            Display display = Display.getDisplay(midlet);
            display.setCurrent(new Launcher(display, canvas, title, appId));
        }

        protected void paint(Graphics g) {
            int w = getWidth();
            int y = getHeight() / 2 - 50;
            Font font = Font.getDefaultFont();
            int line = font.getHeight() + 4;
            g.setColor(0x000000);
            g.fillRect(0, 0, w, getHeight());
            g.setFont(font);
            g.setColor(0xFFFFFF);
            g.drawString(title, w / 2, y, Graphics.TOP | Graphics.HCENTER);
            g.setColor(0xC0C0C0);
            g.drawString(owner == 0 ? "Diễn đàn" : "Thêm trò chơi", w / 2, y + line, Graphics.TOP | Graphics.HCENTER);
            g.drawString("(portal stand-in, app " + appId + ")", w / 2, y + line * 2, Graphics.TOP | Graphics.HCENTER);
            g.setColor(0xFFFF00);
            g.drawString("Nhấn phím bất kỳ", w / 2, y + line * 4, Graphics.TOP | Graphics.HCENTER);
        }

        protected void keyPressed(int keyCode) {
            display.setCurrent(canvas);
        }
    }
}
