/*
 * Decides at startup whether to show the advert displayable or the game's own start, and remembers
 * the game's displayable so it can be restored. startApp makes the first choice, startOriginApp is
 * the path from the advert back to the game, and destroyOriginApp ends the app.
 */
import com.AppMIDlet;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Midlet that shows the Torpedo advert screen before the original game.
 */

public class ExtendTorpedoMidlet extends AppMIDlet {

    /**
     * Advert slip.
     */
    AdvertTorpedoLi advSlip = AdvertTorpedoLi.Instance(this);

    /**
     * The original displayable canvas instance.
     */
    Displayable originCanvas = Display.getDisplay(this).getCurrent();

    public void destroyApp(boolean unconditional) {
        super.destroyApp(unconditional);
    }

    public void pauseApp() {
        super.pauseApp();
    }

    /**
     * Start the app.
     */
    public void startApp() {
        Displayable current = Display.getDisplay(this).getCurrent();
        // When the remembered screen is the advert itself, the advert logic is bypassed and the
        // game starts normally.
        if (originCanvas == advSlip) {
            super.startApp();
            return;
        }
        // Captures the displayable on screen at first start, but only if none was available when
        // the field was initialised.
        if (current != null && originCanvas == null) {
            originCanvas = current;
        }

        // Start advert screen
        if (advSlip.isStartScreen()) {
            Display.getDisplay(this).setCurrent(advSlip);
        } else {
            super.startApp();
        }
    }

    /**
     * Start original application.
     */
    public void startOriginApp() {
        if (originCanvas == null) {
            // With no known game screen, the game is started so it sets its own displayable, which
            // is then read back.
            super.startApp();
            originCanvas = Display.getDisplay(this).getCurrent();
            // Keeps re-reading the current displayable until it is something other than the
            // advert.
            while (originCanvas == advSlip) {
                originCanvas = Display.getDisplay(this).getCurrent();
            }
        }
        Display display = Display.getDisplay(this);
        display.setCurrent(originCanvas);
        // If setCurrent did not make the game screen visible, the game's startApp runs again.
        if (!originCanvas.isShown()) {
        	super.startApp();
        }
    }
    
    public void destroyOriginApp() {
        destroyApp(true);
    }
}
