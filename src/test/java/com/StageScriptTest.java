/*
 * Checks how GameCanvas reads stage scripts and dialog files by calling its private loadScript and
 * parseScript through reflection on the running game. loadScript turns a script resource id into
 * rows of cells, and parseScript turns those rows into commands in the shared EventQueue, which
 * this class empties around each parse. The checks cover two test scripts, each script the stage
 * table names from index 2 on, and a fixed list of dialog files.
 */
package com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;

/**
 * The stage scripts as loadScript reads them (a byte-order mark,
 * then UTF-16LE; cells split at commas; rows ended by CRLF, the last one
 * without), the scripts the stage table names, and the dialog files.
 */
public class StageScriptTest {

    /**
     * Brings the game to the main menu (phase 2) so GameCanvas.instance exists, then invokes the
     * named one-parameter private method on it and returns its result.
     */
    private static Object call(String name, Class type, Object arg) throws Exception {
        GameDriver.start();
        assertNotNull(GameDriver.waitForGame(15000));
        assertTrue("main menu", GameDriver.waitFor("phase", 2, 30000));
        Method m = GameCanvas.class.getDeclaredMethod(name, new Class[] {type});
        m.setAccessible(true);
        return m.invoke(GameCanvas.instance, new Object[] {arg});
    }

    private static String[][] load(int id) throws Exception {
        return (String[][]) call("loadScript", int.class, new Integer(id));
    }

    /** Parses the rows as a stage does; returns how many commands it made. */
    private static int parse(String[][] rows) throws Exception {
        // Clearing before counts only this parse's commands; clearing after leaves the queue empty
        // for the game and later tests.
        EventQueue.clear();
        call("parseScript", String[][].class, rows);
        int n = EventQueue.size();
        EventQueue.clear();
        return n;
    }

    @Test
    public void readerSkipsTheMarkSplitsAtCommasAndDropsTheCarriageReturn() throws Exception {
        // test resource /script/900.txt: the last row has no line end
        String[][] rows = load(900);
        assertEquals(3, rows.length);
        assertArrayEquals(new String[] {"tip", "Nhấn phím 8"}, rows[0]);
        assertArrayEquals(new String[] {"key_listener", "2"}, rows[1]);
        assertArrayEquals(new String[] {"hode_on", "1"}, rows[2]);
        assertEquals(3, parse(rows));
    }

    @Test
    public void aLineEndAfterTheLastRowAddsAnEmptyRowThatNoCommandTakes() throws Exception {
        String[][] rows = load(901);
        assertEquals(2, rows.length);
        assertArrayEquals(new String[] {"change_scene"}, rows[0]);
        // The line end after the last row yields one more row holding a single empty cell; parse
        // counting 1 shows it makes no command.
        assertArrayEquals(new String[] {""}, rows[1]);
        assertEquals(1, parse(rows));
    }

    @Test
    public void everyStageScriptIsThereAndEachRowIsACommand() throws Exception {
        int[][] stages = Updatable.stageData[1];
        for (int s = 2; s < stages.length; s++) {
            // Column 6 of a stage row is read as its script id.
            int id = stages[s][6];
            String[][] rows = load(id);
            String last = "";
            int commands = 0;
            for (int i = 0; i < rows.length; i++) {
                // Rows whose first cell is empty are skipped, so they must also add no command for
                // the count below to match.
                if (rows[i][0].length() > 0) {
                    commands++;
                    last = rows[i][0];
                }
                if ("dialog".equals(rows[i][0])) {
                    assertNotNull(rows[i][1], GameCanvas.class.getResourceAsStream(rows[i][1]));
                }
            }
            assertEquals("script " + id + ": every row a command", commands, parse(rows));
            // Only the last non-empty command is compared: game_over for stage 20, change_scene
            // for every other stage.
            assertEquals("stage " + s + " ends", s == 20 ? "game_over" : "change_scene", last);
        }
    }

    @Test
    public void dialogFilesHaveASpeakerForEachSection() {
        String[] names = {"alldead", "psover", "teach", "teach2", "teach3", "s3", "s4", "boss", "s20", "end"};
        for (int i = 0; i < names.length; i++) {
            Inventory box = new Inventory("/dialog/" + names[i] + ".txt", UiConfig.font, 0, 0, 230, 44, 22);
            assertTrue(names[i], box.pages.length > 0);
            for (int s = 0; s < box.pages.length; s++) {
                int speaker = box.sectionInfo[s][0];
                // Each section's speaker is read from sectionInfo[s][0] and must lie in 0 through
                // 6.
                assertTrue(names[i] + " speaker " + speaker, speaker >= 0 && speaker <= 6);
                assertTrue(names[i], box.pages[s][0].trim().length() > 0);
            }
        }
    }
}
