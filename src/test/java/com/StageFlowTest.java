package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * Stage scripts, dialogs and doors. A played stage opens with its
 * scene, its door answers "alldead" while enemies are left and leads to the
 * next stage once they are slain; stage 20 ends in the ending and the main
 * menu. The stages are reached as a cleared stage reaches the next one
 * (GameDriver.loadStage); the fights themselves are PlayStageTest's.
 */
public class StageFlowTest {

    /** Runs the game for ms while a screen draws it (the fade and the stage change wait for a paint). */
    static void frames(long ms) {
        Image screen = Image.createImage(240, 320);
        long end = System.currentTimeMillis() + ms;
        do {
            GameCanvas.instance.paint(screen.getGraphics());
            GameDriver.sleep(30);
        } while (System.currentTimeMillis() < end);
    }

    static String command() {
        int i = GameDriver.getInt("eventIndex");
        return i < EventQueue.size() ? EventQueue.get(i).type : "";
    }

    /** Waits (drawing) until the script stands at the command; false on timeout. */
    static boolean waitCommand(String type, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!type.equals(command()) || GameDriver.getInt("screenMode") != 0) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            frames(40);
        }
        return true;
    }

    /** Waits for the dialog screen (state 7); returns the speaker of its first section, or -2. */
    static int waitDialog(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (GameDriver.getInt("screenMode") != 7 || GameDriver.get("inventory") == null) {
            if (System.currentTimeMillis() > end) {
                return -2;
            }
            frames(40);
        }
        return ((Inventory) GameDriver.get("inventory")).sectionInfo[0][0];
    }

    /** Reads the dialog to its end with FIRE (completes a screen, then goes on); false if it stays. */
    static boolean readDialog() {
        for (int i = 0; i < 40 && GameDriver.getInt("screenMode") == 7; i++) {
            GameDriver.press(GameDriver.FIRE);
            frames(150);
        }
        return GameDriver.getInt("screenMode") != 7;
    }

    /** Puts the hero at the door (attachment 0) and presses UP. */
    static void upAtDoor() {
        GameCanvas game = GameCanvas.instance;
        Attachment door = ((Attachment[]) GameDriver.get("attachments"))[0];
        game.actors[game.activeIndex].setPosition(door.baseX, door.baseY - 1);
        frames(100);
        GameDriver.press(GameDriver.UP);
    }

    /** Starts stage n with the keys free, as a new game reaches it after the tutorial. */
    static void reach(int n) {
        GameDriver.start();
        if (GameDriver.waitForGame(15000) == null || GameDriver.getInt("phase") == 2 || GameCanvas.instance.actors == null) {
            assertTrue("new game", GameDriver.newGame());
        }
        // the tutorial of stage 2 leaves its last awaited key done
        GameDriver.set("keyDone", Boolean.TRUE);
        assertTrue("stage " + n, GameDriver.loadStage(n));
    }

    @Test
    public void stage3OpensWithItsSceneAndItsDoorLeadsToStage4() {
        reach(3);
        // the scene: keys locked, the camera runs to the door and back, the judge speaks
        assertEquals("the judge speaks", 2, waitDialog(20000));
        assertTrue((Boolean) GameDriver.get("keysLocked"));
        assertTrue(readDialog());
        assertTrue("waits at the door", waitCommand("hode_on", 5000));
        assertFalse("keys free", ((Boolean) GameDriver.get("keysLocked")).booleanValue());

        upAtDoor();
        assertTrue("enemies left", waitDialog(3000) >= 0);
        assertEquals("/dialog/alldead.txt", GameDriver.get("dialogText"));
        assertTrue(readDialog());
        assertEquals(3, GameDriver.getInt("stageIndex"));

        // the enemies slain (the fights are PlayStageTest's)
        GameDriver.set("kills", new Integer(GameDriver.getInt("killTarget")));
        int score = GameDriver.getInt("score");
        upAtDoor();
        long end = System.currentTimeMillis() + 5000;
        while (GameDriver.getInt("stageIndex") != 4 && System.currentTimeMillis() < end) {
            frames(40);
        }
        assertEquals("the next stage", 4, GameDriver.getInt("stageIndex"));
        assertEquals("a pass is worth 40", score + 40, GameDriver.getInt("score"));
        assertTrue(GameDriver.waitForGameScreen(20000));
        assertEquals("the boss speaks", 6, waitDialog(20000));
    }

    @Test
    public void stage20EndsInTheEndingAndTheMainMenu() {
        reach(20);
        assertEquals("the last boss speaks", 5, waitDialog(20000));
        assertTrue(readDialog());
        assertTrue(waitCommand("hode_on", 5000));
        GameDriver.set("kills", new Integer(GameDriver.getInt("killTarget")));
        upAtDoor();
        assertEquals(5, waitDialog(5000));
        assertTrue(readDialog());
        int score = GameDriver.getInt("score");
        // game_over: the curtain (8, 9), the ending text (phase 12), the pictures (phase 4)
        long end = System.currentTimeMillis() + 30000;
        boolean ending = false;
        while (GameDriver.getInt("phase") != 4 && System.currentTimeMillis() < end) {
            ending |= GameDriver.getInt("phase") == 12;
            frames(40);
        }
        assertTrue("the ending text", ending);
        assertEquals("the pictures", 4, GameDriver.getInt("phase"));
        assertEquals("the ending is worth 40", score + 40, GameDriver.getInt("score"));
        for (int i = 0; i < 10 && GameDriver.getInt("phase") == 4; i++) {
            GameDriver.press(GameDriver.FIRE);
            frames(500);
        }
        assertTrue("main menu", GameDriver.waitFor("phase", 2, 20000));
        assertTrue("a new game again", GameDriver.newGame());
        assertFalse("its keys free", ((Boolean) GameDriver.get("keysLocked")).booleanValue());
    }
}
