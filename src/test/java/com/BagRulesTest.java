/*
 * Checks bag, shop and crafting rules on the one running GameCanvas instance. The class setup
 * starts the game once; each test then builds its own bag with newBag, calls canvas helpers by
 * name through PanelTest.call and sets fields through GameDriver. The instance is shared, so each
 * test must start from newBag or it would see another test's items.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules under the bag, the shop and crafting, on the game as the
 * MIDlet builds it (in the main menu, with a bag of the test's own).
 */
public class BagRulesTest {

    @BeforeClass
    public static void toTheMenu() {
        // Waits for the game, then for phase 2, the main menu; if that phase is not reached the
        // assertion fails every test.
        GameDriver.start();
        GameDriver.waitForGame(15000);
        assertTrue(GameDriver.waitFor("phase", 2, 30000));
    }

    /** An empty bag of 36 slots with gold (0) in slot 0, as resetState makes it. */
    static int[][] newBag() {
        int[][] bag = new int[36][3];
        for (int s = 0; s < bag.length; s++) {
            // -1 in all three columns marks a slot empty; bag() stops at the first slot whose id
            // is below 0.
            bag[s][0] = bag[s][1] = bag[s][2] = -1;
        }
        // Installed on the shared canvas before add, because add reads
        // GameCanvas.instance.bagItems.
        GameCanvas.instance.bagItems = bag;
        add(0, 0);
        return bag;
    }

    static int add(int id, int n) {
        // Returns addSlot's result; the asserts expect 0 on success, -1 for a full bag and -2 for
        // an unknown id.
        return ((Integer) PanelTest.call("addSlot", new Class[] {int[][].class, int.class, int.class, int.class},
                new Object[] {GameCanvas.instance.bagItems, new Integer(id), new Integer(n), new Integer(0)}))
                .intValue();
    }

    static void remove(int slot, int n) {
        PanelTest.call("removeItemAt", new Class[] {int[][].class, int.class, int.class},
                new Object[] {GameCanvas.instance.bagItems, new Integer(slot), new Integer(n)});
    }

    static String bag() {
        StringBuffer b = new StringBuffer();
        int[][] bag = GameCanvas.instance.bagItems;
        // Lists only the leading filled slots as id x count, so a gap would hide every slot after
        // it.
        for (int s = 0; s < bag.length && bag[s][0] >= 0; s++) {
            b.append(bag[s][0]).append('x').append(bag[s][1]).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void stacksSortsByIdAndKeepsGoldInSlot0() {
        newBag();
        add(718, 2);
        add(10, 1);
        add(0, 50);
        add(718, 3);
        add(15, 1);
        // Gold merges into slot 0 and 718 stacks to 2 + 3 = 5, the rest sorted by id after it.
        assertEquals("0x50 10x1 15x1 718x5", bag());
        remove(1, 1);
        assertEquals("the empty slot closes up", "0x50 15x1 718x5", bag());
        remove(0, 50);
        assertEquals("gold stays in slot 0 at 0", "0x0 15x1 718x5", bag());
        assertEquals("unknown item", -2, add(9999, 1));
        for (int id = 10; id < 20; id++) {
            add(id, 1);
        }
        // 15 stacks, so 10..19 add nine slots and twelve are in use; 722 takes a thirteenth.
        assertEquals(0, add(722, 1));
        int[][] full = GameCanvas.instance.bagItems;
        for (int s = 0; s < full.length; s++) {
            if (full[s][0] < 0) {
                full[s][0] = 723;
                full[s][1] = 1;
            }
        }
        assertEquals("a full bag takes no new item", -1, add(724, 1));
        assertEquals("but stacks on one it holds", 0, add(15, 1));
    }

    @Test
    public void buysAtPriceSellsAtHalf() {
        GameCanvas game = GameCanvas.instance;
        newBag();
        add(0, 100);
        int hui = 1; // the shop's second row: Hồi xuân đan, 30 gold
        assertEquals(11, game.shopItems[hui][0]);
        // 4 × 30 = 120 is more than the 100 gold, so buyItem returns 2 and takes nothing.
        assertEquals(2, GameCanvas.buyItem(game, hui, 4));
        assertEquals("nothing taken", "0x100", bag());
        // 3 × 30 = 90 leaves 10 gold.
        assertEquals(0, GameCanvas.buyItem(game, hui, 3));
        assertEquals("0x10 11x3", bag());
        // Slot 1 holds only 3 of item 11, so selling 4 returns 1.
        assertEquals("no more than held", 1, GameCanvas.sellItem(game, 1, 4));
        // Half price is 15, so 2 × 15 = 30 raises gold from 10 to 40.
        assertEquals(0, GameCanvas.sellItem(game, 1, 2));
        assertEquals("15 each", "0x40 11x1", bag());
    }

    @Test
    public void craftsNoMoreThanTheMaterialsAllow() {
        newBag();
        add(720, 12);
        add(721, 3);
        GameDriver.set("refineMaterials", GameData.recipes[9]); // 5 Cổ Tinh Phách and 1 Viễn Cổ Tinh Phách
        GameDriver.set("quantityPending", Boolean.TRUE);
        GameDriver.set("refineStep", new Integer(1));
        // With quantityPending set and refineStep 1, updateRefine opens the quantity dialog read
        // below.
        PanelTest.call("updateRefine", new Class[0], new Object[0]);
        Dialog2 quantity = (Dialog2) GameDriver.get("dialog");
        assertEquals(3, quantity.mode);
        // The other material, held 3 times, would allow more, so the lower count sets maxQuantity.
        assertEquals("12 / 5", 2, quantity.maxQuantity);
        // Closed so the dialog does not stay open on the shared canvas.
        quantity.close();
    }
}
