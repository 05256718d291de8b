/*
 * STAND-IN for the Torpedo advert service (AdvertTorpedoLi of the Torpedo SDK).
 * It fetches and shows no advert: it shows a plain screen that says so and,
 * after about 2 seconds or on any key, hands on to the game.
 */

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class AdvertTorpedoLi extends Canvas implements Runnable {

    /**
     * How long the advert screen stays up without a key, in milliseconds.
     */
    static final long SHOW_TIME = 2000L;

    private static AdvertTorpedoLi instance;

    private final ExtendTorpedoMidlet midlet;

    /**
     * The thread that hands on to the game for the current showing (null: none).
     */
    private Thread waiter;

    /**
     * A key was pressed during the current showing.
     */
    private boolean skip;

    private AdvertTorpedoLi(ExtendTorpedoMidlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
    }

    /**
     * The advert screen of the MIDlet (one per MIDlet; the MIDlet need not be started).
     */
    static AdvertTorpedoLi Instance(ExtendTorpedoMidlet midlet) {
        if (instance == null || instance.midlet != midlet) {
            instance = new AdvertTorpedoLi(midlet);
        }
        return instance;
    }

    /**
     * The advert is shown before the game starts.
     */
    boolean isStartScreen() {
        return true;
    }

    protected void paint(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        g.setColor(0x000000);
        g.fillRect(0, 0, w, h);
        Font font = Font.getDefaultFont();
        int line = font.getHeight() + 4;
        int y = h / 2 - line * 2;
        g.setFont(font);
        g.setColor(0xFFFFFF);
        g.drawString("Quảng cáo Torpedo", w / 2, y, Graphics.TOP | Graphics.HCENTER);
        g.setColor(0xC0C0C0);
        g.drawString("(advert stand-in:", w / 2, y + line, Graphics.TOP | Graphics.HCENTER);
        g.drawString("no advert service)", w / 2, y + line * 2, Graphics.TOP | Graphics.HCENTER);
        g.setColor(0xFFFF00);
        g.drawString("Nhấn phím bất kỳ", w / 2, y + line * 4, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Starts the wait that hands on to the game, once per showing.
     */
    protected void showNotify() {
        synchronized (this) {
            if (waiter != null) {
                return;
            }
            skip = false;
            waiter = new Thread(this);
        }
        waiter.start();
    }

    protected void keyPressed(int keyCode) {
        synchronized (this) {
            skip = true;
            notifyAll();
        }
    }

    /**
     * Waits for a key or the show time, then starts the game. Runs on its own
     * thread: startOriginApp waits for the display to change, which the
     * emulator's event thread does.
     */
    public void run() {
        synchronized (this) {
            long end = System.currentTimeMillis() + SHOW_TIME;
            long left;
            while (!skip && (left = end - System.currentTimeMillis()) > 0) {
                try {
                    wait(left);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        midlet.startOriginApp();
        synchronized (this) {
            waiter = null;
        }
    }
}
