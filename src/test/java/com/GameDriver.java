package com;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test harness: starts the game in this JVM in MicroEmulator's headless mode
 * (as the README's start command does, without a window), presses keys through
 * the emulator's display, and reads GameCanvas fields.
 */
final class GameDriver {

    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int FIRE = -5;
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;

    private static boolean started;

    private GameDriver() {
    }

    /**
     * Starts ExtendTorpedoMidlet once per JVM (surefire forks a JVM per test class).
     * The system class loader is used so that the test sees the game's classes.
     * Record stores are kept in memory, so every test class starts without a
     * save and leaves none in the home directory.
     */
    static synchronized void start() {
        if (!started) {
            started = true;
            Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "--resizableDevice", "240",
                    "320", "ExtendTorpedoMidlet"});
        }
    }

    private static DisplayAccess display() {
        MIDletAccess access = MIDletBridge.getMIDletAccess();
        return access == null ? null : access.getDisplayAccess();
    }

    /**
     * The screen shown now, or null.
     */
    static Displayable current() {
        DisplayAccess d = display();
        return d == null ? null : d.getCurrent();
    }

    /**
     * Waits until a screen of the named class is shown; returns it, or null on timeout.
     */
    static Displayable waitForScreen(String className, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        do {
            Displayable d = current();
            if (d != null && d.getClass().getName().equals(className)) {
                return d;
            }
            sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /**
     * Waits until the game canvas is shown; returns it, or null on timeout.
     */
    static GameCanvas waitForGame(long timeoutMs) {
        return (GameCanvas) waitForScreen(GameCanvas.class.getName(), timeoutMs);
    }

    /**
     * Presses and releases a key (held long enough for the game's 20 ms loop to see it).
     */
    static void press(int keyCode) {
        hold(keyCode, 100);
    }

    /**
     * Holds a key down for ms milliseconds, as the emulator does for a real key.
     */
    static void hold(int keyCode, long ms) {
        display().keyPressed(keyCode);
        sleep(ms);
        display().keyReleased(keyCode);
        sleep(60);
    }

    /**
     * A field of GameCanvas.instance, private or not.
     */
    static Object get(String name) {
        try {
            Field f = GameCanvas.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(java.lang.reflect.Modifier.isStatic(f.getModifiers()) ? null : GameCanvas.instance);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read GameCanvas." + name, e);
        }
    }

    static int getInt(String name) {
        return ((Number) get(name)).intValue();
    }

    /**
     * Waits until the int field has the value; false on timeout.
     */
    static boolean waitFor(String name, int value, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (getInt(name) != value) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            sleep(20);
        }
        return true;
    }

    /**
     * Waits until loading has ended in the game screen (phase 3, loadProgress
     * back to 0, seen twice a few frames apart) and draws it once, as a device
     * would: the game waits for a first paint (baseY 1) before it runs the
     * screen, and a headless run does not always paint. False on timeout.
     */
    static boolean waitForGameScreen(long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        int seen = 0;
        while (seen < 2) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            seen = getInt("phase") == 3 && getInt("loadProgress") == 0 ? seen + 1 : 0;
            sleep(40);
        }
        GameCanvas.instance.paint(javax.microedition.lcdui.Image.createImage(240, 320).getGraphics());
        return true;
    }

    static void keyDown(int keyCode) {
        display().keyPressed(keyCode);
    }

    static void keyUp(int keyCode) {
        display().keyReleased(keyCode);
    }

    /**
     * Starts the game and plays a new game from the main menu: Bắt đầu, both
     * story screens skipped with the right soft key, until stage 2 is shown.
     */
    static boolean newGame() {
        start();
        if (waitForGame(15000) == null || !waitFor("phase", 2, 30000)) {
            return false;
        }
        long end = System.currentTimeMillis() + 40000;
        long next = 0;
        while (getInt("stageIndex") != 2 || getInt("phase") != 3) {
            long now = System.currentTimeMillis();
            if (now > end) {
                return false;
            }
            if (now > next) {
                // Bắt đầu in the menu, then the skip key of each story screen
                if (getInt("phase") == 2) {
                    press(FIRE);
                } else if (getInt("phase") == 3 && get("introText") != null && "Bỏ qua".equals(get("rightSoftLabel"))) {
                    press(RIGHT_SOFT);
                }
                next = now + 1500;
            }
            sleep(20);
        }
        return waitForGameScreen(20000) && getInt("stageIndex") == 2;
    }

    /**
     * Sets a field of GameCanvas.instance (what a test does in place of a
     * script or a save).
     */
    static void set(String name, Object value) {
        try {
            Field f = GameCanvas.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(java.lang.reflect.Modifier.isStatic(f.getModifiers()) ? null : GameCanvas.instance, value);
        } catch (Exception e) {
            throw new IllegalStateException("cannot set GameCanvas." + name, e);
        }
    }

    /**
     * Loads stage n the way a cleared stage leads to the next one
     * (stageIndex = n, loadPhase(3, 3, 2)) and waits until it is shown
     * and its script has freed the keys (awaitedKey 0). From stage 2 this
     * passes the full-version check at the stage-2 door. A screen open over
     * the stage (a dialog, the death panel) is closed first, as it is when a
     * stage is cleared. False on timeout.
     */
    static boolean loadStage(int n) {
        if (getInt("screenMode") != 0) {
            GameCanvas.instance.changeState(getInt("screenMode"), 0);
        }
        set("stageIndex", new Integer(n));
        GameCanvas.instance.loadPhase(3, 3, 2);
        sleep(200);
        return waitForGameScreen(20000) && waitFor("awaitedKey", 0, 5000);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
