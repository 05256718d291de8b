/*
 * End-to-end menu tests drive the running MIDlet through GameDriver: keys go in through the
 * emulator display, and results are read back from GameCanvas fields by reflection. Every t* test
 * enters through choose, which waits for the menu (phase 2, screenMode 0) and steps RIGHT until
 * lastSelect names the item. Each test therefore depends on the one before it having returned to
 * the menu. The achievements test writes a record into the in-memory store, so its second visit
 * sees a save. paint() draws into an off-screen 240x320 image so that each screen's drawing code
 * runs.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * The game starts (advert, then game canvas), reaches the main menu, and
 * RIGHT moves to the next menu item. Then the menu items Tiếp tục (no save), Xem thành tích, Trợ giúp,
 * Thông tin, Diễn đàn and Thoát. The tests share one game and run in name
 * order: the first needs the fresh menu, the t* tests follow one another and
 * t5 (exit) ends the MIDlet.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMenuTest {

    @Test
    public void startsToMainMenuAndRightSelectsNextItem() {
        GameDriver.start();
        assertNotNull("advert stand-in shown first", GameDriver.waitForScreen("AdvertTorpedoLi", 5000));
        assertNotNull("game canvas shown after the advert", GameDriver.waitForGame(10000));
        assertTrue("main menu (phase 2) reached", GameDriver.waitFor("phase", 2, 30000));
        // A freshly reached menu starts on item 0; one RIGHT press must move it to item 1.
        assertEquals(0, GameDriver.getInt("lastSelect"));

        GameDriver.press(GameDriver.RIGHT);
        assertTrue("RIGHT selects item 1", GameDriver.waitFor("lastSelect", 1, 2000));
    }

    @Test
    public void t1ContinueWithoutSaveShowsMessageAndBack() {
        choose("Tiếp tục");
        Dialog2 dialog = openDialog();
        assertNotNull("message shown", dialog);
        // Mode 2 is the message dialog checked here: the text is items[0] and the button is
        // items[1], which must already be selected so that FIRE acts on it.
        assertEquals(2, dialog.mode);
        assertEquals("Không có lưu trữ", dialog.items[0].text);
        assertEquals("Quay lại", dialog.items[1].text);
        assertTrue("its button is selected", dialog.items[1].selected);
        assertTrue(dialog.callbacks[0] instanceof PlaceholderItem);
        paint();

        GameDriver.press(GameDriver.FIRE);
        assertTrue("Quay lại closes it", dialog.handled);
        // Back in the plain menu means no panel is open (screenMode 0) and phase is still 2.
        assertEquals("still the menu", 0, GameDriver.getInt("screenMode"));
        assertEquals(2, GameDriver.getInt("phase"));
    }

    @Test
    public void t2AchievementsShowSavedScoreUploadNotSentAndBack() throws Exception {
        choose("Xem thành tích");
        // screenMode 24 is the achievements panel; panels[0] holds its paged text, and [1] and [2]
        // hold its two buttons.
        assertTrue(GameDriver.waitFor("screenMode", 24, 2000));
        Effect[] panel = effects();
        // With no record store yet, the current score reads 0.
        assertTrue(panel[0].text.startsWith("Thành tựu hiện tại:0|【Hướng dẫn】|"));
        assertTrue(panel[0].text.endsWith("Tổng số điểm 1000"));
        assertTrue("Tải lên selected", panel[1].selected);
        assertEquals("Quay lại", panel[2].text);
        paint();

        // RIGHT and LEFT turn the text page; DOWN and UP move the selection between the two
        // buttons.
        GameDriver.press(GameDriver.RIGHT);
        assertEquals("RIGHT turns the page", 1, panel[0].currentPage);
        GameDriver.press(GameDriver.LEFT);
        assertEquals(0, panel[0].currentPage);
        GameDriver.press(GameDriver.DOWN);
        assertTrue(panel[2].selected && !panel[1].selected);
        GameDriver.press(GameDriver.UP);
        assertTrue(panel[1].selected && !panel[2].selected);

        GameDriver.press(GameDriver.FIRE);
        // Upload must neither leave the panel nor show a message: the dialog field is either null
        // or already handled.
        assertEquals("upload answers not sent: panel stays, no message", 24, GameDriver.getInt("screenMode"));
        Dialog2 dialog = (Dialog2) GameDriver.get("dialog");
        assertTrue(dialog == null || dialog.handled);

        // DOWN moves to the back button, and FIRE then leaves the panel.
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.FIRE);
        assertTrue("Quay lại returns to the menu", GameDriver.waitFor("screenMode", 0, 2000));

        // with a save, the score is its first int; the right soft key goes back
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // writeInt stores 120 as four big-endian bytes, which the panel is expected to read back
        // as the score.
        new DataOutputStream(bytes).writeInt(120);
        // The store is created if it is absent; GameDriver keeps record stores in memory, so this
        // save lasts only for this JVM.
        RecordStore rs = RecordStore.openRecordStore("dcyy_rec", true);
        rs.addRecord(bytes.toByteArray(), 0, 4);
        rs.closeRecordStore();
        choose("Xem thành tích");
        assertTrue(GameDriver.waitFor("screenMode", 24, 2000));
        assertTrue(effects()[0].text.startsWith("Thành tựu hiện tại:120|"));
        GameDriver.press(GameDriver.RIGHT_SOFT);
        assertTrue(GameDriver.waitFor("screenMode", 0, 2000));
    }

    @Test
    public void t3HelpAndAboutOpenScrollAndClose() {
        choose("Trợ giúp");
        assertTrue(GameDriver.waitFor("screenMode", 4, 2000));
        Effect text = effects()[0];
        // The panel must show guideText itself, split into pages.
        assertEquals(GameDriver.get("guideText"), text.text);
        assertTrue("the guide takes more than one page", text.pageLines.length > 1);
        // Every wrapped line must fit inside the panel less its padding on both sides: for
        // boundsWidth 200 and padX 5, that is 190 pixels.
        for (int p = 0; p < text.pageLines.length; p++) {
            for (int i = 0; i < text.pageLines[p].length; i++) {
                assertTrue("wrapped to the panel: " + text.pageLines[p][i],
                        UiConfig.font.stringWidth(text.pageLines[p][i]) <= text.boundsWidth - 2 * text.padX);
            }
        }
        paint();
        GameDriver.press(GameDriver.RIGHT);
        assertEquals(1, text.currentPage);
        GameDriver.press(GameDriver.LEFT);
        assertEquals(0, text.currentPage);
        GameDriver.press(GameDriver.FIRE);
        assertTrue("FIRE closes the guide", GameDriver.waitFor("screenMode", 0, 2000));

        choose("Thông tin");
        // screenMode 5 is the credits panel; its first page must start with the line asserted.
        assertTrue(GameDriver.waitFor("screenMode", 5, 2000));
        assertEquals("Việt hóa:", effects()[0].pageLines[0][0]);
        paint();
        GameDriver.press(GameDriver.RIGHT_SOFT);
        assertTrue("the right soft key closes the credits", GameDriver.waitFor("screenMode", 0, 2000));
    }

    @Test
    public void t4ForumShowsLauncherAndComesBack() {
        choose("Diễn đàn");
        // The forum item switches to the nested Launcher screen of SaveStore; FIRE there must
        // return to the game canvas at the menu.
        assertNotNull("launcher stand-in shown", GameDriver.waitForScreen("com.SaveStore$Launcher", 2000));
        GameDriver.press(GameDriver.FIRE);
        assertNotNull("back to the game", GameDriver.waitForGame(2000));
        assertEquals(0, GameDriver.getInt("screenMode"));
        assertEquals(2, GameDriver.getInt("phase"));
    }

    @Test
    public void t5ExitShowsLauncherThenEndsMidlet() {
        choose("Thoát");
        assertNotNull("launcher stand-in shown", GameDriver.waitForScreen("com.SaveStore$Launcher", 2000));
        GameDriver.press(GameDriver.FIRE);
        long end = System.currentTimeMillis() + 3000;
        // Polls for up to 3 s until the emulator's context reports its launcher, which means the
        // MIDlet has ended.
        while (!MIDletBridge.getMIDletContext().isLauncher() && System.currentTimeMillis() < end) {
            GameDriver.sleep(20);
        }
        assertTrue("MIDlet ended: the emulator's launcher runs", MIDletBridge.getMIDletContext().isLauncher());
        // The game loop's running flag must also be false once the MIDlet has ended.
        assertFalse(((Boolean) GameDriver.get("running")).booleanValue());
    }

    /**
     * From the main menu: RIGHT until the item is chosen, then FIRE.
     */
    private static void choose(String item) {
        GameDriver.start();
        assertNotNull(GameDriver.waitForGame(15000));
        assertTrue("main menu", GameDriver.waitFor("phase", 2, 30000));
        assertTrue(GameDriver.waitFor("screenMode", 0, 2000));
        String[] items = (String[]) GameDriver.get("mainMenuItems");
        // lastSelect is read again after each press; the items.length bound stops the loop if the
        // item never comes up, and the assertEquals below then fails.
        for (int i = 0; i < items.length && !items[GameDriver.getInt("lastSelect")].equals(item); i++) {
            GameDriver.press(GameDriver.RIGHT);
        }
        assertEquals(item, items[GameDriver.getInt("lastSelect")]);
        GameDriver.press(GameDriver.FIRE);
    }

    private static Effect[] effects() {
        // GameCanvas keeps the panel's text and buttons in its panels field, read here by
        // reflection.
        return (Effect[]) GameDriver.get("panels");
    }

    /**
     * The dialog once it is open, or null after a second.
     */
    private static Dialog2 openDialog() {
        // 50 tries of 20 ms give about one second; a dialog already handled counts as closed.
        for (int i = 0; i < 50; i++) {
            Dialog2 dialog = (Dialog2) GameDriver.get("dialog");
            if (dialog != null && !dialog.handled) {
                return dialog;
            }
            GameDriver.sleep(20);
        }
        return null;
    }

    /**
     * Draws the screen shown now (a headless run never paints).
     */
    private static void paint() {
        GameCanvas.instance.paint(Image.createImage(240, 320).getGraphics());
    }
}
