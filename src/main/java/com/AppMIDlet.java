package com;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The game's MIDlet base: shows the one game canvas and ends the MIDlet.
 */
public class AppMIDlet extends MIDlet {

    /**
     * Address the game asks the platform to open when it exits (null: none).
     */
    String url;

    /**
     * The game canvas, made on the first start.
     */
    private GameCanvas canvas;

    public void startApp() {
        Display display = Display.getDisplay(this);
        if (canvas == null) {
            canvas = new GameCanvas(this, display);
        }
        display.setCurrent(canvas);
    }

    public void pauseApp() {
    }

    /**
     * Ends the MIDlet; first asks the platform to open {@link #url} if the game set one.
     */
    public void destroyApp(boolean unconditional) {
        if (url != null) {
            try {
                platformRequest(url);
            } catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            }
            url = null;
        }
        notifyDestroyed();
    }
}
