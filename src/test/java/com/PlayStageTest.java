/*
 * Plays a running game through GameDriver key presses and checks how the hero, the monsters, the
 * bag and the screens respond. One GameCanvas is shared by all tests, and a new game is started
 * only when there is none yet or the phase is 2; every test then reloads stage 3 first. The
 * helpers hold keys for real wall-clock time and poll every 5 ms. While they poll, they record the
 * hero's states as bits and mark popup effect kinds and the watched actor's states in static
 * fields. Fights and walks are built from these holds, and the bag helpers read and write
 * game.bagItems rows of item id, count and a third field.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/**
 * Playing a stage by its keys: walking, jumping, attacks and
 * skills, fights, loot, auto-heal and death. Each test plays stage 3 (a
 * played stage, reached from a new game; stage 2 is the tutorial) from its
 * start, or stage 4 (a boss stage).
 */
public class PlayStageTest {

    /**
     * Static, so the game survives across the fresh test instance JUnit makes for each test.
     */
    private static GameCanvas game;
    /** Effect kinds (EffectManager) seen while keys were held, at kind + 10. */
    private static boolean[] effects = new boolean[20];
    /** States seen of the actor watched while keys were held, one bit each. */
    private static int watchedStates;
    /**
     * Set by fight and never cleared, so later held calls keep recording the states of the last
     * actor fought.
     */
    private static Actor watched;

    @Before
    public void playStage3() {
        // The death test ends with phase 2 after going back to the menu, so the next test needs a
        // new game before a stage can be loaded.
        if (game == null || GameDriver.getInt("phase") == 2) {
            assertTrue("new game to stage 2", GameDriver.newGame());
            game = GameCanvas.instance;
        }
        assertTrue("stage 3 shown, its script frees the keys", GameDriver.loadStage(3));
        // Cleared for each test so flags from an earlier test cannot satisfy an assertion;
        // watchedStates is reset by fight instead.
        effects = new boolean[20];
    }

    private static Actor hero() {
        // Read fresh on every call, so the helpers follow whichever actor activeIndex points to.
        return game.actors[game.activeIndex];
    }

    /** Holds the key (0: none) for ms; returns the hero's states seen meanwhile, one bit each. */
    private static int held(int key, long ms) {
        return held(key, ms, -1);
    }

    /** The same, but lets the key go as soon as the hero has been in state until. */
    private static int held(int key, long ms, int until) {
        // Key 0 presses nothing, so held(0, ms) only samples states and waits.
        if (key != 0) {
            GameDriver.keyDown(key);
        }
        int seen = 0;
        long end = System.currentTimeMillis() + ms;
        do {
            // Each state sets its own bit: seeing states 1 and then 2 gives seen = 2 | 4 = 6,
            // which callers test with & 1 << state.
            seen |= 1 << hero().state;
            if (watched != null) {
                watchedStates |= 1 << watched.state;
            }
            // The first element of each popup entry is its effect kind. Adding 10 maps kind -8 to
            // index 2, so the 20 flags cover kinds -10 to 9.
            java.util.Vector items = ((EffectManager) GameDriver.get("popupTexts")).items;
            for (int i = 0; i < items.size(); i++) {
                effects[((int[]) items.elementAt(i))[0] + 10] = true;
            }
            GameDriver.sleep(5);
        } while (System.currentTimeMillis() < end && (until < 0 || (seen & 1 << until) == 0));
        if (key != 0) {
            GameDriver.keyUp(key);
        }
        // The short pause after releasing lets the game take the key-up before the caller checks
        // positions.
        GameDriver.sleep(40);
        return seen;
    }

    private static Actor nearestMonster() {
        Actor best = null;
        for (int i = 0; i < game.actors.length; i++) {
            Actor a = game.actors[i];
            // Nearness is horizontal distance only, and only living Monster2 actors count; with
            // none, null is returned.
            if (a instanceof Monster2 && !a.dead
                    && (best == null || Math.abs(a.x - hero().x) < Math.abs(best.x - hero().x))) {
                best = a;
            }
        }
        return best;
    }

    /** Walks toward m until it is within reach px (at most ms). */
    private static boolean walkTo(Actor m, int reach, long ms) {
        long end = System.currentTimeMillis() + ms;
        // Steps in 40 ms holds so the distance is rechecked often; the direction is chosen again
        // on each step.
        while (Math.abs(m.x - hero().x) > reach && System.currentTimeMillis() < end) {
            held(m.x < hero().x ? GameDriver.LEFT : GameDriver.RIGHT, 40);
        }
        return Math.abs(m.x - hero().x) <= reach;
    }

    /** Fights m as a player does: walks up to it, turns to it, attacks; true when it died. */
    private static boolean fight(Actor m, long ms) {
        watched = m;
        watchedStates = 0;
        long end = System.currentTimeMillis() + ms;
        while (!m.dead && System.currentTimeMillis() < end) {
            int dx = m.x - hero().x;
            // Further than 26 px away: close in for at most 200 ms, then check again.
            if (Math.abs(dx) > 26) {
                walkTo(m, 26, 200);
            } else if (hero().direction == 0 ? dx < -6 : dx > 6) {
                held(dx < 0 ? GameDriver.LEFT : GameDriver.RIGHT, 25);
            } else {
                held('5', 250);
            }
        }
        // Idles 100 ms so the death and any drops are processed, still sampling states and
        // effects.
        held(0, 100);
        return m.dead;
    }

    private static int countInBag(int item) {
        int n = 0;
        for (int i = 0; i < game.bagItems.length; i++) {
            // Sums every slot holding the item, so a stack split as 3 and 2 over two slots counts
            // as 5.
            if (game.bagItems[i][0] == item) {
                n += game.bagItems[i][1];
            }
        }
        return n;
    }

    private static void putInBag(int item, int count) {
        for (int i = 0; i < game.bagItems.length; i++) {
            // -1 marks an empty slot; the first one found is used, and with none free nothing is
            // added.
            if (game.bagItems[i][0] == -1) {
                game.bagItems[i][0] = item;
                game.bagItems[i][1] = count;
                game.bagItems[i][2] = 0;
                return;
            }
        }
    }

    private static boolean chatShows(String text) {
        ChatBox box = (ChatBox) GameDriver.get("chatBox");
        for (int i = 0; i < box.entries.size(); i++) {
            if (((Particle) box.entries.elementAt(i)).text.equals(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void keysWalkJumpAttackAndUseSkills() {
        Actor h = hero();
        int x0 = h.x;
        int y0 = h.y;
        // Bit 1 is walking; two seconds of holding '4' carries the hero to the left wall, which
        // leaves x between 16 and 31.
        assertTrue("4 walks", (held('4', 2000) & 1 << 1) != 0);
        assertTrue("left, and stops at the wall: " + h.x, h.x < x0 && h.x >= 16 && h.x < 32);
        int x1 = h.x;
        // Until 1 lets go as soon as walking is seen, so this is only a short step.
        held(GameDriver.RIGHT, 2000, 1);
        assertTrue("RIGHT walks right", h.x > x1);
        x1 = h.x;
        GameDriver.sleep(200);
        assertEquals("stops when the key is up", x1, h.x);
        assertEquals("on the ground", y0, h.y);
        // The key is released once bit 2 (airborne) is seen, and landed then waits for the return
        // to the starting y.
        assertTrue("UP jumps", (held(GameDriver.UP, 2000, 2) & 1 << 2) != 0);
        assertTrue("falls back to the ground", landed(y0));
        int x2 = h.x;
        assertTrue("3 jumps", (held('3', 2000, 2) & 1 << 2) != 0);
        assertTrue("to the right", h.x > x2);
        assertTrue(landed(y0));
        assertTrue("FIRE attacks", (held(GameDriver.FIRE, 2000, 4) & 1 << 4) != 0);
        GameDriver.sleep(500);
        assertTrue("5 held: the combo reaches its last hit", (held('5', 3000, 5) & 1 << 5) != 0);
        GameDriver.sleep(500);
        int mp = h.mp;
        assertTrue("9: skill", (held('9', 2000, 6) & 1 << 6) != 0);
        assertTrue("costs MP", h.mp < mp);
        assertTrue("cools down", h.skillCooldowns[1] > 0);
        // Waits for the skill to finish so that the next '9' press meets the cooldown rather than
        // the running skill.
        while (h.state == 6) {
            GameDriver.sleep(10);
        }
        held('9', 100);
        // Kind -8 sits at index 8 + 2 - 8 = 2 of the flags.
        assertTrue("not ready yet: shown", effects[-8 + 10]);
        held('*', 100);
        assertTrue("* costs more MP than left: shown", effects[-6 + 10]);
        // a key is pressed again when a slow frame missed it
        for (int i = 0; i < 5 && GameDriver.getInt("screenMode") != 19; i++) {
            GameDriver.press(GameDriver.LEFT_SOFT);
            GameDriver.waitFor("screenMode", 19, 600);
        }
        assertEquals("the left soft key opens the panel", 19, GameDriver.getInt("screenMode"));
        for (int i = 0; i < 5 && GameDriver.getInt("screenMode") != 0; i++) {
            GameDriver.press(GameDriver.RIGHT_SOFT);
            GameDriver.waitFor("screenMode", 0, 600);
        }
        assertEquals("the right soft key: back to the game", 0, GameDriver.getInt("screenMode"));
        GameDriver.sleep(300);
        assertEquals("the panel does not come back by itself", 0, GameDriver.getInt("screenMode"));
        long end = System.currentTimeMillis() + 3000;
        // offsetX stays 0 until the view scrolls; after that, the hero's screen x is h.x +
        // offsetX, which must stay inside 240.
        while (game.map.offsetX == 0 && System.currentTimeMillis() < end) {
            held(GameDriver.RIGHT, 50);
        }
        assertTrue("the camera follows the hero", game.map.offsetX < 0 && h.x + game.map.offsetX < 240);
    }

    /** Waits until the hero stands on the ground at y (at most 3 s). */
    private static boolean landed(int y) {
        long end = System.currentTimeMillis() + 3000;
        // Both conditions matter: a hero briefly at y while still airborne does not count as
        // landed.
        while ((hero().airborne || hero().y != y) && System.currentTimeMillis() < end) {
            GameDriver.sleep(20);
        }
        return !hero().airborne && hero().y == y;
    }

    @Test
    public void enemiesAttackAndAKillGivesExperience() {
        Actor m = nearestMonster();
        int mx = m.x;
        // 600 ms gives the monster time to move away from its first x.
        GameDriver.sleep(600);
        assertTrue("enemies walk", m.x != mx);
        Actor h = hero();
        assertTrue(walkTo(m, 30, 4000));
        long end = System.currentTimeMillis() + 4000;
        // Waits for the first hit on the hero, which the monster only lands once the hero is
        // within 30 px.
        while (h.hp == h.maxHp && System.currentTimeMillis() < end) {
            GameDriver.sleep(20);
        }
        assertTrue("the enemy attacks the hero near it", h.hp < h.maxHp);
        int exp = h.exp;
        int kills = GameDriver.getInt("kills");
        assertTrue("killed", fight(m, 20000));
        assertTrue("damage numbers", effects[2 + 10] || effects[1 + 10]);
        assertTrue("the enemy was knocked back", (watchedStates & 1 << 3) != 0);
        assertTrue("combo counted", ((Quest) GameDriver.get("comboCounter")).combo > 0 || GameDriver.getInt("maxCombo") > 0);
        assertEquals(kills + 1, GameDriver.getInt("kills"));
        // The gain is expFor(h) times counter2, so expFor 12 with a multiplier of 2 adds 24.
        assertEquals("experience x the EXP multiplier", exp + m.expFor(h) * GameCanvas.counter2, h.exp);
        assertTrue("experience shown", effects[-3 + 10]);
        end = System.currentTimeMillis() + 6000;
        // Walking right takes the dead enemy off screen, which lets it come back; the loop stops
        // as soon as it is alive.
        while (m.dead && System.currentTimeMillis() < end) {
            held(GameDriver.RIGHT, 100);
        }
        assertFalse("a common enemy comes back once off screen", m.dead);
        assertTrue("at its first place", Math.abs(m.x - m.initX) <= m.homeRange);
    }

    @Test
    public void aKilledEnemyDropsLootThatIsPickedUp() {
        GameCanvas.dropRate = 3; // as after buying "Nhân đôi tiền" twice: a material always drops
        try {
            int materials = countInBag(718) + countInBag(722);
            Actor m = nearestMonster();
            assertTrue(fight(m, 20000));
            assertTrue("loot on the ground", Dialog.count() > 0);
            long end = System.currentTimeMillis() + 4000;
            while (Dialog.count() > 0 && System.currentTimeMillis() < end) {
                walkTo(m, 4, 300);
                GameDriver.sleep(100);
            }
            assertEquals("picked up", 0, Dialog.count());
            assertTrue("a material in the bag", countInBag(718) + countInBag(722) > materials);
        } finally {
            // The finally restores the drop rate even when an assertion fails, since the game is
            // shared by later tests.
            GameCanvas.dropRate = 1;
        }
        // Saves every row as a clone and fills slots 1 onward with items 719 + i % 3 (i = 1 gives
        // 720, i = 3 gives 719), so only slot 0 is left for loot.
        int[][] bag = new int[game.bagItems.length][];
        for (int i = 0; i < bag.length; i++) {
            bag[i] = (int[]) game.bagItems[i].clone();
            if (i > 0) {
                game.bagItems[i] = new int[] {719 + i % 3, 1, 0};
            }
        }
        Actor h = hero();
        Dialog loot = (Dialog) GameDriver.get("groundLoot");
        loot.drop(h, 718, 1, 0, game);
        // Item 0 with count 10 is the gold the next assertions expect added to slot 0's count.
        loot.drop(h, 0, 10, 0, game);
        int gold = game.bagItems[0][1];
        // The loot is dropped at the hero, so holding FIRE without walking picks it up.
        held(GameDriver.FIRE, 600);
        assertEquals("gold goes into slot 0", gold + 10, game.bagItems[0][1]);
        assertTrue("a full bag says so", effects[-5 + 10]);
        assertEquals("and the material stays on the ground", 1, Dialog.count());
        // Clears the ground loot and puts back the saved rows for the tests that follow on the
        // same game.
        loot.reset();
        for (int i = 0; i < bag.length; i++) {
            game.bagItems[i] = bag[i];
        }
    }

    @Test
    public void autoHealUsesTheRightPotionOrSaysNoneIsLeft() {
        Actor h = hero();
        // Empties every slot but slot 0, so only the potions and the material added next are
        // present.
        for (int i = 1; i < game.bagItems.length; i++) {
            game.bagItems[i] = new int[] {-1, -1, -1};
        }
        putInBag(718, 2);
        putInBag(15, 1);
        putInBag(10, 2);
        // One fifth of max HP, e.g. 200 gives 40, is low enough for auto-heal; the potion must add
        // exactly 50.
        int low = h.maxHp / 5;
        h.setHp(low);
        GameDriver.sleep(300);
        assertEquals("an HP potion was used", low + 50, h.hp);
        assertEquals(1, countInBag(10));
        assertEquals("the MP potion is kept", 1, countInBag(15));
        // Removes the remaining HP potion so the next heal finds none.
        for (int i = 0; i < game.bagItems.length; i++) {
            if (game.bagItems[i][0] == 10) {
                game.bagItems[i][0] = -1;
            }
        }
        h.setHp(low);
        GameDriver.sleep(300);
        // HP stays at low: the material in the bag is not used as a potion.
        assertEquals(low, h.hp);
        assertTrue("none left (a material is no potion): said", chatShows("Dược phẩm hồi máu đã hết, mau mua đi!"));
        // Half of max MP is under the MP threshold; one potion of item 15 must add exactly 30.
        h.setMp(h.maxMp / 2);
        GameDriver.sleep(300);
        assertEquals("an MP potion under the MP threshold", h.maxMp / 2 + 30, h.mp);
        assertEquals(0, countInBag(15));
        h.setMp(h.maxMp / 2);
        GameDriver.sleep(300);
        assertTrue(chatShows("Dược phẩm hồi mana đã hết, mau mua đi!"));
    }

    @Test
    public void deathOffersBackToMenuOrARevivalThatMustBePaid() {
        Actor h = hero();
        h.setHp(0);
        assertTrue("dead: the death panel", GameDriver.waitFor("screenMode", 2, 2000));
        // An autoTickCount of 0 marks the end of the panel's short wait, after which it takes
        // keys.
        assertTrue("after a short wait", GameDriver.waitFor("autoTickCount", 0, 5000));
        Effect[] panel = (Effect[]) GameDriver.get("panels");
        assertEquals("Ko thể tiếp tục cuộc phiêu lưu", panel[0].text);
        assertEquals("Quay lại menu", panel[1].text);
        assertEquals("Hồi sinh tại chỗ", panel[2].text);
        // DOWN moves from the first option to the revival, which FIRE then picks.
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.sleep(200);
        assertTrue("unpaid: nothing changes", h.dead && GameDriver.getInt("screenMode") == 2);
        int potions = countInBag(13);
        int ethers = countInBag(18);
        // Only a paid state lets the revival go through; the finally resets it for later tests.
        billing.PurchaseHelper.setPaidForTests(true);
        try {
            GameDriver.press(GameDriver.FIRE);
            assertTrue("revived", GameDriver.waitFor("screenMode", 0, 2000));
        } finally {
            billing.PurchaseHelper.setPaidForTests(false);
        }
        assertTrue(!h.dead && h.hp == h.maxHp && h.mp == h.maxMp);
        // A revival also gives 7 of item 13 and 9 of item 18.
        assertEquals("and potions given", potions + 7, countInBag(13));
        assertEquals(ethers + 9, countInBag(18));
        h.setHp(0);
        assertTrue(GameDriver.waitFor("screenMode", 2, 2000) && GameDriver.waitFor("autoTickCount", 0, 5000));
        // FIRE on the first option goes back to the menu, and the resulting phase 2 makes the next
        // @Before start a new game.
        GameDriver.press(GameDriver.FIRE);
        assertTrue("Quay lại menu", GameDriver.waitFor("phase", 2, 10000));
    }

    @Test
    public void aBossShowsItsHealthBox() {
        assertTrue("boss stage 4", GameDriver.loadStage(4));
        Actor m = nearestMonster();
        // The nearest monster on stage 4 must be the boss, of rank 10.
        assertEquals(10, m.rank);
        MessageBox box = (MessageBox) GameDriver.get("bossBanner");
        long end = System.currentTimeMillis() + 15000;
        // Fights in 300 ms slices only until the first damage, which is what shows the banner.
        while (m.hp == m.maxHp && System.currentTimeMillis() < end) {
            fight(m, 300);
        }
        assertFalse("shown when hit", box.closed);
        assertEquals(m.slot, box.actorIndex);
        // The banner names the boss's level as "Lv" followed by the number.
        assertEquals("Lv" + m.level, box.text);
    }
}
