/*
 * STAND-IN for the Torpedo SDK's portal launcher (SaveStore.Launcher: the
 * "more games" visit on exit and the forum). It opens no portal and sends
 * nothing: it shows a plain screen that says so. For the forum it gives the
 * display back to the game on any key; for the visit on exit it keeps the
 * game waiting until a key or SHOW_TIME has passed, so that the game then
 * ends the MIDlet.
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
         * How long the visit on exit stays up without a key, in milliseconds.
         */
        static final long SHOW_TIME = 2000L;

        /**
         * Who asks: 0 the forum item, 1 the exit item.
         */
        public static int owner;

        private final Display display;

        private final GameCanvas canvas;

        private final String title;

        private final String appId;

        /**
         * A key was pressed on this screen.
         */
        private boolean done;

        private Launcher(Display display, GameCanvas canvas, String title, String appId) {
            this.display = display;
            this.canvas = canvas;
            this.title = title;
            this.appId = appId;
            setFullScreenMode(true);
        }

        /**
         * Shows the portal screen over the game canvas. The visit on exit
         * (owner 1) returns only after a key or SHOW_TIME, with the screen
         * still shown; the forum returns at once.
         */
        public static void launch(AppMIDlet midlet, GameCanvas canvas, String appId, String title, String param,
                int screenW, int screenH, int leftSoftKey, int rightSoftKey) {
            Display display = Display.getDisplay(midlet);
            Launcher launcher = new Launcher(display, canvas, title, appId);
            display.setCurrent(launcher);
            if (owner == 1) {
                launcher.waitForKey();
            }
        }

        private synchronized void waitForKey() {
            long end = System.currentTimeMillis() + SHOW_TIME;
            long left;
            while (!done && (left = end - System.currentTimeMillis()) > 0) {
                try {
                    wait(left);
                } catch (InterruptedException e) {
                    break;
                }
            }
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
            if (owner == 1) {
                synchronized (this) {
                    done = true;
                    notifyAll();
                }
                return;
            }
            display.setCurrent(canvas);
        }
    }
}
