package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Issue 2: the game starts (advert, then game canvas), reaches the main menu,
 * and RIGHT moves to the next menu item.
 */
public class MainMenuTest {

    @Test
    public void startsToMainMenuAndRightSelectsNextItem() {
        GameDriver.start();
        assertNotNull("advert stand-in shown first", GameDriver.waitForScreen("AdvertTorpedoLi", 5000));
        assertNotNull("game canvas shown after the advert", GameDriver.waitForGame(10000));
        assertTrue("main menu (phase 2) reached", GameDriver.waitFor("phase", 2, 30000));
        assertEquals(0, GameDriver.getInt("lastSelect"));

        GameDriver.press(GameDriver.RIGHT);
        assertTrue("RIGHT selects item 1", GameDriver.waitFor("lastSelect", 1, 2000));
    }
}
