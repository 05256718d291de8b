/*
 * Plays a new game from the main menu through the emulator and then inspects stage 2 as it was
 * built. The test presses FIRE on the first menu item, then the right soft key past each story
 * screen, then waits until the stage is loaded and drawn. Positions are turned into map cells by
 * dividing by the map's tile size, and NPCs are read from the private npcs2 field.
 */
package com;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Bắt đầu runs the story screens of stages 0 and 1 (the right soft
 * key skips them), then loads stage 2 with its actors built from the map.
 */
public class NewGameTest {

    @Test
    public void newGameReachesStage2WithActorsFromTheMap() {
        GameDriver.start();
        assertNotNull(GameDriver.waitForGame(15000));
        assertTrue("main menu", GameDriver.waitFor("phase", 2, 30000));
        // A fresh menu has item 0 selected, so FIRE starts the new game.
        GameDriver.press(GameDriver.FIRE);
        assertTrue("story of stage 0", storyShown(0));
        assertTrue("the skip key is shown", "Bỏ qua".equals(GameDriver.get("rightSoftLabel")));
        GameDriver.press(GameDriver.RIGHT_SOFT);
        assertTrue("story of stage 1", storyShown(1));
        GameDriver.press(GameDriver.RIGHT_SOFT);
        // waitForGameScreen draws the stage (map, actors, HUD) once
        assertTrue("stage 2 loaded and shown", GameDriver.waitForGameScreen(20000));
        assertTrue(GameDriver.getInt("stageIndex") == 2);

        GameCanvas game = GameCanvas.instance;
        TileMap map = game.map;
        int ts = map.tileSize;
        assertTrue("map 1_9 read", map.columns >= 33 && map.rowCount >= 18);
        Actor[] actors = game.actors;
        assertTrue("the hero is actors[activeIndex]", actors[game.activeIndex] instanceof Player);
        boolean enemy = false;
        for (int i = 0; i < actors.length; i++) {
            assertNotNull(actors[i]);
            enemy |= actors[i] instanceof Monster2;
            // With 16-pixel tiles, initX 200 falls in column 12; initY's cell must be solid and
            // the cell above it free, so the start point is on the ground surface.
            int col = actors[i].initX / ts;
            int row = actors[i].initY / ts;
            assertFalse("actor " + i + " placed over ground", map.isPassable(col, row));
            assertTrue("actor " + i + " placed in a free cell", map.isPassable(col, row - 1));
        }
        assertTrue("enemies on the map", enemy);
        Actor hero = actors[game.activeIndex];
        // The pixel just below the hero's y must lie in a solid cell.
        assertFalse("the hero stands on the ground", map.isPassable(hero.x / ts, (hero.y + 1) / ts));
        Actor[] npcs = (Actor[]) GameDriver.get("npcs2");
        assertTrue("the two NPCs of stage 2", npcs != null && npcs.length == 2);
        for (int i = 0; i < npcs.length; i++) {
            assertFalse("NPC " + i + " stands on the ground", map.isPassable(npcs[i].x / ts, npcs[i].y / ts));
        }
    }

    /** Waits for the story screen of the stage: its text is set, then phase 3. */
    private static boolean storyShown(int stage) {
        // 500 tries of 20 ms allow about 10 s; the stage index, phase 3 and set intro text must
        // all hold together.
        for (int i = 0; i < 500; i++) {
            if (GameDriver.getInt("stageIndex") == stage && GameDriver.getInt("phase") == 3
                    && GameDriver.get("introText") != null) {
                return true;
            }
            GameDriver.sleep(20);
        }
        return false;
    }
}
