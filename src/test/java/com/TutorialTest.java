package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/**
 * The tutorial of stage 2 (script 9) from a new game: Kim Mao's
 * dialog, the awaited skill keys one by one (any other key does nothing),
 * the panel with its refine tutorial, the door, and the full-version offer
 * at the door: its OK asks the billing stand-in (which refuses), "Quay lại"
 * closes it, and once bought the door leads to stage 3.
 */
public class TutorialTest {

    private static boolean offerShown() {
        Dialog2 d = (Dialog2) GameDriver.get("dialog");
        return d != null && !d.handled && "Có mở phiên bản chính thức không?".equals(d.items[0].text);
    }

    /** Waits until the script awaits the key of awaitedKey k, then presses it; true when the script went on. */
    private static boolean awaited(int k, int key) {
        for (int i = 0; i < 200 && !(GameDriver.getInt("awaitedKey") == k && StageFlowTest.waitCommand("key_listener", 0)); i++) {
            StageFlowTest.frames(40);
        }
        int at = GameDriver.getInt("eventIndex");
        GameDriver.press(key);
        // the script goes on once the hero stands again (state 0)
        for (int i = 0; i < 100 && GameDriver.getInt("eventIndex") == at; i++) {
            StageFlowTest.frames(40);
        }
        return GameDriver.getInt("eventIndex") > at;
    }

    @After
    public void unpaid() {
        billing.PurchaseHelper.setPaidForTests(false);
    }

    @Test
    public void tutorialTeachesTheKeysAndThePanelThenTheDoorAsksForTheFullVersion() {
        assertTrue(GameDriver.newGame());
        assertEquals("Kim Mao speaks", 4, StageFlowTest.waitDialog(10000));
        assertTrue(StageFlowTest.readDialog());

        // the right soft key closes a tip at once, and the script goes on
        assertTrue(StageFlowTest.waitCommand("tip", 10000));
        while (((Dialog2) GameDriver.get("dialog")).handled) {
            StageFlowTest.frames(40);
        }
        GameDriver.press(GameDriver.RIGHT_SOFT);
        StageFlowTest.frames(300);
        assertEquals("key_listener", StageFlowTest.command());

        // only the awaited key counts: 7 while 8 is awaited does nothing
        assertTrue(StageFlowTest.waitCommand("key_listener", 10000));
        assertEquals(2, GameDriver.getInt("awaitedKey"));
        int at = GameDriver.getInt("eventIndex");
        GameDriver.press('7');
        StageFlowTest.frames(200);
        assertEquals(at, GameDriver.getInt("eventIndex"));
        assertTrue("8", awaited(2, '8'));
        assertTrue("7", awaited(3, '7'));
        assertTrue("9", awaited(4, '9'));
        assertTrue("#", awaited(5, '#'));
        assertTrue("0", awaited(6, '0'));
        assertEquals("two more skills shown", 2, GameDriver.getInt("skillLevel"));
        assertTrue("*", awaited(7, '*'));
        assertEquals(4, StageFlowTest.waitDialog(10000));
        assertTrue(StageFlowTest.readDialog());

        // the left soft key opens the panel; its refine tutorial runs by the code
        assertTrue("LSK", awaited(8, GameDriver.LEFT_SOFT));
        assertEquals(19, GameDriver.getInt("screenMode"));
        assertEquals(1, GameCanvas.instance.tutorialStep);
        for (int i = 0; i < 6 && GameCanvas.instance.tutorialStep == 1; i++) {
            GameDriver.press(GameDriver.RIGHT);
        }
        assertEquals("the weapon tab", 2, GameCanvas.instance.tutorialStep);
        GameDriver.press(GameDriver.FIRE);
        StageFlowTest.frames(300);
        GameDriver.press(GameDriver.FIRE);
        for (int i = 0; i < 100 && GameDriver.getInt("primaryRefineLevel") == 0; i++) {
            StageFlowTest.frames(40);
        }
        assertEquals("Ỷ Thiên kiếm refined", 1, GameDriver.getInt("primaryRefineLevel"));
        StageFlowTest.frames(300);
        GameDriver.press(GameDriver.FIRE);
        StageFlowTest.frames(200);
        assertEquals(5, GameCanvas.instance.tutorialStep);
        GameDriver.press(GameDriver.RIGHT_SOFT);

        // the door opens, Kim Mao explains it, the keys are free
        assertEquals(4, StageFlowTest.waitDialog(10000));
        assertTrue((Boolean) GameDriver.get("doorShown"));
        assertTrue(StageFlowTest.readDialog());
        assertTrue(StageFlowTest.waitCommand("hode_on", 5000));
        assertEquals(0, GameDriver.getInt("awaitedKey"));
        assertEquals(0, GameCanvas.instance.tutorialStep);

        // the enemies slain (the fights are PlayStageTest's): the full-version offer
        GameDriver.set("kills", new Integer(GameDriver.getInt("killTarget")));
        StageFlowTest.upAtDoor();
        StageFlowTest.frames(200);
        assertTrue("offer", offerShown());
        GameDriver.press(GameDriver.FIRE);
        StageFlowTest.frames(200);
        assertTrue("OK asked the stand-in, which refused", !offerShown() && GameDriver.getInt("stageIndex") == 2);
        StageFlowTest.upAtDoor();
        StageFlowTest.frames(200);
        assertTrue(offerShown());
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.FIRE);
        StageFlowTest.frames(200);
        assertTrue("Quay lại closed it", !offerShown());

        // bought: the door leads to stage 3
        billing.PurchaseHelper.setPaidForTests(true);
        StageFlowTest.upAtDoor();
        StageFlowTest.frames(200);
        GameDriver.press(GameDriver.FIRE);
        StageFlowTest.upAtDoor();
        for (int i = 0; i < 100 && GameDriver.getInt("stageIndex") == 2; i++) {
            StageFlowTest.frames(40);
        }
        assertEquals(3, GameDriver.getInt("stageIndex"));
        assertTrue(GameDriver.waitForGameScreen(20000));
    }
}
