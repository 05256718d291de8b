/*
 * Checks TileMap and Actor2 against the game's resource files, with no emulator running. A TileMap
 * sized for a 240x320 screen with 16-pixel tiles is loaded from a .map resource, and its
 * passability, drop rows and object rows are asserted. The stage test walks the stage table from
 * entry 2: it checks each map's raw cell values against the tile image width, then where every
 * object is placed. The sprite test places two Actor2 sprites and checks box overlap for each
 * action.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;

import org.junit.Test;

/**
 * The rules of the tile map and sprite files, and the stage maps the
 * stage table names.
 */
public class MapSpriteTest {

    private static TileMap load(String file) {
        TileMap map = new TileMap(240, 320, 16);
        map.load(file, null, false);
        return map;
    }

    @Test
    public void passabilityOfTheTutorialMap() {
        TileMap map = load("/map/Map1_9.map");
        assertEquals(40, map.columns);
        assertEquals(20, map.rowCount);
        // Starting at row -1 also covers the row just above the map, where the side columns must
        // stay solid.
        for (int row = -1; row < map.rowCount; row++) {
            assertFalse("column 0 is never walkable", map.isPassable(0, row));
            assertFalse("nor a column left of the map", map.isPassable(-1, row));
            assertFalse("nor past the right edge", map.isPassable(map.columns, row));
        }
        assertTrue("above the map is open", map.isPassable(5, -1));
        assertFalse("below the map is solid", map.isPassable(5, map.rowCount));
        assertTrue("empty cell", map.isPassable(5, 17));
        assertFalse("ground", map.isPassable(5, 18));
        assertFalse("plank the NPC stands on", map.isPassable(1, 14));
        assertTrue("a pillar (negative cell) is passable", map.isPassable(11, 17));
        // tileY gives the free row an object falls to: with ground at row 18 in column 12, an
        // object dropped from row 10 stops at row 17.
        assertEquals("an object dropped to the ground", 17, map.tileY(12, 10));
        assertEquals("or onto a plank", 13, map.tileY(4, 10));
        // Each object row is {type, column, row}: the first is type 0 at column 37, row 17.
        int[][] objects = map.getObjects();
        assertEquals(0, objects[0][0]);
        assertEquals(37, objects[0][1]);
        assertEquals(17, objects[0][2]);
        assertEquals(7, objects.length);
        assertEquals(2, objects[2][0]);
        assertEquals(4, objects[2][1]);
    }

    @Test
    public void everyStageMapIsPlayable() throws IOException {
        // The tile count is the image width over 16; for example, an image 320 pixels wide holds
        // 20 tiles.
        int tiles = pngWidth("/map/Map1_0.png") / 16;
        // Each stage entry names its map by two numbers, [0] and [1]; entries before index 2 are
        // skipped.
        int[][] stages = Updatable.stageData[1];
        for (int s = 2; s < stages.length; s++) {
            String file = "/map/Map" + stages[s][0] + "_" + stages[s][1] + ".map";
            // The first two ints are the dimensions and v[0]*v[1] cells follow; the absolute value
            // is compared because negative cells are also tiles, as the pillar check above shows.
            int[] v = TileMap.readInts(file);
            assertNotNull(file, v);
            for (int i = 2; i < 2 + v[0] * v[1]; i++) {
                assertTrue(file + ": tile in the image", Math.abs(v[i]) <= tiles);
            }
            TileMap map = load(file);
            int[][] objects = map.getObjects();
            boolean door = false;
            int firstActor = -1;
            for (int i = 0; i < objects.length; i++) {
                int[] o = objects[i];
                door |= o[0] == 0;
                // The first object of type 2 or above must be of type 2 exactly, and that object
                // is the player.
                if (o[0] >= 2 && firstActor < 0) {
                    firstActor = o[0];
                }
                assertTrue(file + ": no object type 3", o[0] != 3 && o[0] <= 8);
                // Every object must sit in a free cell with a solid cell directly below it.
                assertTrue(file + ": object in a free cell", map.isPassable(o[1], o[2]));
                assertFalse(file + ": object on the ground", map.isPassable(o[1], o[2] + 1));
            }
            assertTrue(file + ": a door", door);
            assertEquals(file + ": the player first", 2, firstActor);
        }
    }

    @Test
    public void spriteBoxesAndActions() {
        Actor2 trap = new Actor2("/entity/attachment.sprite", null);
        Actor2 hero = new Actor2("/entity/player.sprite", null);
        trap.setAction(1, true);
        trap.setPosition(100, 200);
        hero.setAction(16, true);
        // The player sprite has no action 16, so action 16 % 2 = 0 plays, and that action has a
        // single box.
        assertEquals("a missing action plays action % 2", 1, hero.boxCount());
        hero.setPosition(100, 200);
        assertTrue(trap.intersects(hero, 0, 0));
        // Raising the hero by 11 pixels clears the trap's box in action 1, which covers only the
        // lower part of the frame.
        hero.setPosition(100, 189);
        assertFalse("the trap's box is its low part only", trap.intersects(hero, 0, 0));
        trap.setAction(0, true);
        assertTrue("the door's box is its whole frame", trap.intersects(hero, 0, 0));
        // Moved 24 pixels to the right, the hero no longer overlaps even the full-frame box of
        // action 0.
        hero.setPosition(100 + 12 + 12, 200);
        assertFalse("side by side", trap.intersects(hero, 0, 0));
    }

    private static int pngWidth(String path) throws IOException {
        DataInputStream in = new DataInputStream(MapSpriteTest.class.getResourceAsStream(path));
        // In the PNG format, an 8-byte signature is followed by the IHDR chunk's length and type,
        // so the width is the big-endian int at offset 16.
        in.skipBytes(16);
        int w = in.readInt();
        in.close();
        return w;
    }
}
