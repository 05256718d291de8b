package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The character panel (left soft key in a stage), the system menu, the shop,
 * saving and Continue, played from a new game. The tests share one game and
 * run in name order: a0 plays stage 2's lessons until the keys are free; h1
 * saves, quits to the menu and continues; i1 goes on to stage 3 and 4.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PanelTest {

    static final int FIRE = GameDriver.FIRE, LEFT = GameDriver.LEFT, RIGHT = GameDriver.RIGHT,
            DOWN = GameDriver.DOWN, LSK = GameDriver.LEFT_SOFT, RSK = GameDriver.RIGHT_SOFT;

    interface Cond {
        boolean ok();
    }

    @Test
    public void a0NewGamePlaysTheLessonsUntilTheKeysAreFree() {
        assertTrue("stage 2", GameDriver.newGame());
        // what the hero has picked up on the way
        addItem(718, 12);
        addItem(722, 6);
        addItem(10, 3);
        assertTrue("lessons played", playLessons(90000));
        assertEquals("Ỷ Thiên kiếm refined in the lesson", 1, i("primaryRefineLevel"));
    }

    @Test
    public void b1StatusThenSkills() {
        key(LSK, () -> i("screenMode") == 19);
        assertEquals("opens on Trạng thái", 0, i("activeTab"));
        paint();
        toTab(1);
        String[] skills = (String[]) GameDriver.get("labels");
        assertEquals(6, skills.length);
        assertEquals(ActionTable.skillTable[0][0], skills[0]);
        select(1, "skillCursor");
        assertNotNull("its description", GameDriver.get("descriptionLines"));
        paint();
        key(RSK, () -> i("screenMode") == 0);
    }

    @Test
    public void c1ItemsUseAPotionNotAMaterialAndView() {
        final Actor hero = hero();
        hero.setHp(hero.maxHp - 60);
        final int hp = hero.hp;
        final int potions = count(10);
        tab(2);
        select(slotOf(10), "itemCursor");
        fire("Sử dụng");
        assertEquals("Xem", dialog().items[1].text);
        key(FIRE, () -> dialog() == null);
        assertEquals("Kim sang dược heals 50", hp + 50, hero.hp);
        assertEquals(potions - 1, count(10));
        select(slotOf(718), "itemCursor");
        fire("Sử dụng");
        fire("Không thể sử dụng vật phẩm");
        key(FIRE, () -> dialog() == null);
        fire("Sử dụng");
        key(DOWN, () -> dialog().selectedIndex == 1);
        String detail = fire(" Tinh Phách toái phiến").items[0].text;
        assertTrue(detail, detail.indexOf("Giá10") > 0 && detail.indexOf("luyện hóa Ỷ Thiên kiếm") > 0);
        paint();
        key(FIRE, () -> dialog() == null);
        key(RSK, () -> i("screenMode") == 0);
    }

    @Test
    public void d1RefineCancelSucceedFailAndTheLimits() {
        final int iron = count(722);
        final int score = GameCanvas.instance.score;
        tab(3);
        select(1, "weaponCursor");
        // Đồ Long đao 0 -> 1: confirm, start, and FIRE cancels the progress
        key(FIRE, () -> i("screenMode") == 23 && dialog() != null);
        assertTrue(dialog().items[0].text.indexOf("Huyền Thiết toái phiến") >= 0);
        key(FIRE, () -> i("refineStep") == 3);
        fire("Hủy luyện hóa");
        back();
        assertEquals(0, i("secondaryRefineLevel"));
        assertEquals(iron, count(722));
        // again, to the end: 100 % at level 1
        key(FIRE, () -> dialog() != null);
        fire("Hợp thành thành côngBình thườngĐồ Long đao");
        back();
        assertEquals(1, i("secondaryRefineLevel"));
        assertEquals(iron - 2, count(722));
        assertEquals("+20 points", score + 20, GameCanvas.instance.score);
        // 1 -> 2 fails (no chance): the materials are used all the same
        addItem(722, 5);
        addItem(723, 2);
        key(FIRE, () -> dialog() != null);
        GameDriver.set("successRate", new Integer(-1));
        fire("|Luyện hóa thất bại!");
        back();
        assertEquals(1, i("secondaryRefineLevel"));
        assertEquals(0, count(723));
        assertEquals(iron - 2, count(722));
        key(FIRE, () -> dialog() != null);
        fire("Nguyên liệu không đủ, không thể luyện hóa.");
        back();
        GameDriver.set("secondaryRefineLevel", new Integer(4));
        fire("Đã luyện hóa đến cấp cao nhất");
        key(FIRE, () -> dialog() == null);
        GameDriver.set("secondaryRefineLevel", new Integer(1));
        key(RSK, () -> i("screenMode") == 0);
    }

    @Test
    public void e1CraftAsManyAsTheMaterialsAllow() {
        final int shards = count(718);
        final int made = count(719);
        tab(4);
        select(0, "recipeCursor");
        final Dialog2 d = fire("Số lượng");
        assertEquals("3 shards make one", shards / 3, d.maxQuantity);
        GameDriver.hold(RIGHT, 400);
        assertEquals("no more than the materials allow", shards / 3, d.quantity);
        key(LEFT, () -> d.quantity < shards / 3);
        final int n = d.quantity;
        String confirm = fire(" Tinh Phách|").items[0].text;
        assertTrue(confirm, confirm.endsWith("|Luyện hóa" + n + "Cái"));
        GameDriver.set("successRate", new Integer(100));
        fire("Luyện hóa thành công" + n + "CáiTinh Phách");
        paint();
        back();
        assertEquals(made + n, count(719));
        assertEquals(shards - 3 * n, count(718));
        key(RSK, () -> i("screenMode") == 0);
    }

    @Test
    public void f1SystemMenu() {
        system(0);
        key(FIRE, () -> i("screenMode") == 0);
        // Mua bí tịch: the billing stand-in answers unpaid, nothing changes
        int gold = count(0);
        for (int n = 0; n < 5; n++) {
            buy(n);
        }
        assertEquals(0, i("goldCount") + i("bookCount"));
        assertEquals(1, GameCanvas.counter2 * GameCanvas.dropRate);
        assertEquals(gold, count(0));
        // paid: the counts and multipliers are kept in their record stores
        billing.PurchaseHelper.setPaidForTests(true);
        try {
            for (int n = 0; n < 5; n++) {
                buy(n);
            }
        } finally {
            billing.PurchaseHelper.setPaidForTests(false);
        }
        assertEquals(1, GraphicsUtil.loadSetting("dcyy_book1", 0));
        assertEquals(1, GraphicsUtil.loadSetting("dcyy_book2", 0));
        assertEquals(2, GraphicsUtil.loadSetting("dcyy_expt", 1));
        assertEquals(2, GraphicsUtil.loadSetting("dcyy_dropt", 1));
        assertEquals(2, GameCanvas.counter2);
        assertEquals("book 1: skills cost no MP", 0, ActionTable.skillMpCosts[0]);
        assertEquals("coins", gold + 100000, count(0));
        // Xem thành tích, Trợ giúp
        system(3);
        key(FIRE, () -> i("screenMode") == 24);
        key(RSK, () -> i("screenMode") == 0);
        system(6);
        key(FIRE, () -> i("screenMode") == 4);
        paint();
        key(RSK, () -> i("screenMode") == 0);
        // Tự độn hồi phục: DOWN picks MP, LEFT lowers it, FIRE keeps it; the right soft key cancels
        system(5);
        key(FIRE, () -> i("screenMode") == 22);
        key(DOWN, () -> i("autoPotionRow") == 1);
        final int mp = i("autoMpPercent");
        key(LEFT, () -> i("autoMpPercentEdit") < mp);
        final int low = i("autoMpPercentEdit");
        paint();
        key(FIRE, () -> i("screenMode") == 0);
        assertEquals(low, i("autoMpPercent"));
        system(5);
        key(FIRE, () -> i("screenMode") == 22);
        key(GameDriver.UP, () -> i("autoPotionRow") == 0);
        key(RIGHT, () -> i("autoHpPercentEdit") > i("autoHpPercent"));
        key(RSK, () -> i("screenMode") == 0);
        assertEquals("cancelled", low, i("autoMpPercent"));
        // Quay lại menu asks; Quay lại stays
        system(7);
        fire("Có quay lại Menu không?");
        key(DOWN, () -> dialog().selectedIndex == 2);
        key(FIRE, () -> dialog() == null);
        assertEquals(3, i("phase"));
    }

    @Test
    public void g1ShopBuyAndSell() {
        bag()[0][1] = 100;
        system(4);
        key(FIRE, () -> i("screenMode") == 16);
        key(LEFT, () -> i("shopTab") == 0 && GameDriver.get("labels") != null);
        // Kim sang dược, 10 gold: a quantity, at most what the gold pays for
        final int potions = count(10);
        fire("Mua");
        final Dialog2 d = fire("Số lượng");
        assertEquals(10, d.maxQuantity);
        GameDriver.hold(RIGHT, 100);
        final int n = d.quantity;
        assertTrue(fire("Bạn có muốn trả tiền cho dv này ko?" + 10 * n).items[0].text.endsWith(n + "CáiKim sang dược"));
        key(FIRE, () -> dialog() == null);
        assertEquals(100 - 10 * n, count(0));
        assertEquals(potions + n, count(10));
        // Thiên hương tiên đan costs 600
        select(4, "equipCursor");
        fire("Mua");
        fire("Vàng không đủ, không thể mua");
        key(FIRE, () -> dialog() == null);
        // sell Tinh Phách toái phiến at half price
        key(RIGHT, () -> i("shopTab") == 1);
        final int shards = count(718);
        final int gold = count(0);
        select(slotOf(718), "itemCursor");
        fire("Bán");
        assertEquals(shards, fire("Số lượng").maxQuantity);
        final int k = d.quantity;
        assertTrue(fire("Bán" + k + "CáiTinh Phách toái phiếnTổng giá" + 10 * k).items[0].text.endsWith("bán không?"));
        key(FIRE, () -> dialog() == null);
        assertEquals(gold + 10 * k, count(0));
        assertEquals(shards - k, count(718));
        // gold is not for sale
        select(0, "itemCursor");
        fire("Bán");
        fire("Ko thể bán vật phẩm này!");
        paint();
        key(FIRE, () -> dialog() == null);
        key(RSK, () -> i("screenMode") == 0);
    }

    /** Also the save/load rule: what is saved comes back. */
    @Test
    public void h1SaveQuitToTheMenuAndContinue() {
        GameCanvas game = GameCanvas.instance;
        Actor[] was = game.actors;
        for (int a = 0, e = 0; a < was.length && e < 2; a++) {
            if (was[a] instanceof Monster2 && !was[a].dead) {
                was[a].setHp(e++ == 0 ? was[a].hp - 7 : 0);
            }
        }
        hero().setMp(hero().maxMp - 13);
        int rows = EventQueue.size();
        system(2);
        String saved = state(game);
        int[][] at = new int[was.length][];
        for (int a = 0; a < was.length; a++) {
            at[a] = new int[] {was[a].x, was[a].y};
        }
        fire("Đã lưu!");
        key(FIRE, () -> dialog() == null);
        system(7);
        fire("Có quay lại Menu không?");
        key(FIRE, () -> i("phase") != 3);
        assertTrue("menu", GameDriver.waitFor("phase", 2, 20000));
        GameDriver.set("uiLevel", new Integer(0)); // as after a restart of the app
        GameDriver.set("keyDone", Boolean.FALSE); // not saved: so after a restart of the app
        key(RIGHT, () -> i("lastSelect") == 1);
        key(FIRE, () -> i("phase") != 2 || i("screenMode") == 9);
        assertTrue("the saved stage", GameDriver.waitForGameScreen(30000));
        assertEquals(saved, state(game));
        int[] order = (int[]) GameDriver.get("actorOrder");
        for (int a = 0; a < game.actors.length; a++) {
            Actor e = game.actors[a];
            assertTrue("actor " + a + " where it was", Math.abs(at[a][0] - e.x) < 40 && Math.abs(at[a][1] - e.y) < 40);
            assertEquals("actor " + a + " drawn and fighting", a, order[a]);
        }
        assertEquals("the script still waits at the door", 1, i("hodeState"));
        assertEquals("the keys free", 0, i("awaitedKey"));
        assertEquals("the bag's tabs filled", 2, i("uiLevel"));
        assertEquals("one copy of the script", rows, EventQueue.size());
        paint();
    }

    /** The stage after the loaded one runs its own script from its first row, and its door leads on. */
    @Test
    public void i1TheStageAfterTheLoadedOnePlaysItsScene() {
        billing.PurchaseHelper.setPaidForTests(true);
        try {
            GameDriver.set("kills", new Integer(i("killTarget")));
            StageFlowTest.upAtDoor();
            StageFlowTest.frames(200);
            GameDriver.press(FIRE);
            StageFlowTest.upAtDoor();
            for (int n = 0; n < 100 && i("stageIndex") == 2; n++) {
                StageFlowTest.frames(40);
            }
        } finally {
            billing.PurchaseHelper.setPaidForTests(false);
        }
        assertEquals(3, i("stageIndex"));
        assertTrue(GameDriver.waitForGameScreen(20000));
        assertEquals("the judge speaks", 2, StageFlowTest.waitDialog(20000));
        assertTrue(StageFlowTest.readDialog());
        assertTrue("waits at the door", StageFlowTest.waitCommand("hode_on", 5000));
        GameDriver.set("kills", new Integer(i("killTarget")));
        StageFlowTest.upAtDoor();
        for (int n = 0; n < 125 && i("stageIndex") == 3; n++) {
            StageFlowTest.frames(40);
        }
        assertEquals("the door leads on", 4, i("stageIndex"));
    }

    /** What a save keeps: stage, script, weapons, hero with HP and MP, bag, actors, NPCs. */
    static String state(GameCanvas game) {
        Actor h = hero();
        StringBuffer b = new StringBuffer().append(i("stageIndex")).append(' ').append(game.score).append(' ')
                .append(i("eventIndex")).append(',').append(i("hodeState")).append(' ').append(i("primaryRefineLevel"))
                .append(',').append(i("secondaryRefineLevel")).append("\nhero ").append(h.level).append(' ').append(h.exp)
                .append(' ').append(h.hp).append('/').append(h.maxHp).append(' ').append(h.mp).append('/')
                .append(h.maxMp).append(' ').append(h.attack).append(" at ")
                .append(h.x).append(',').append(h.y).append("\nbag");
        for (int s = 0; s < bag().length && bag()[s][0] >= 0; s++) {
            b.append(' ').append(bag()[s][0]).append('x').append(bag()[s][1]);
        }
        for (int a = 0; a < game.actors.length; a++) {
            Actor e = game.actors[a];
            b.append("\nactor ").append(e.typeId).append(' ').append(e.hp).append(' ').append(e.dead).append(' ')
                    .append(e.level).append(' ').append(e.attack);
        }
        Actor[] npcs = (Actor[]) GameDriver.get("npcs2");
        for (int n = 0; n < npcs.length; n++) {
            b.append("\nnpc ").append(npcs[n].x).append(',').append(npcs[n].y).append(' ').append(npcs[n].visible);
        }
        return b.toString();
    }

    // ---- helpers ----

    /**
     * Answers what stage 2's script waits for, as a player would: FIRE closes
     * a tip, the right soft key skips a dialog screen, the awaited key, and the
     * panel lesson (RIGHT to Vũ khí, FIRE refines, OK, right soft key back).
     * True once the keys are free and the script waits at the door.
     */
    static boolean playLessons(long timeoutMs) {
        int[] keys = {0, 0, '8', '7', '9', '#', '0', '*', LSK};
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            int state = i("screenMode");
            int wait = i("awaitedKey");
            int step = i("tutorialStep");
            if (dialog() != null || state == 19 && step == 2) {
                GameDriver.press(FIRE);
            } else if (state == 7 || state == 19 && step == 5) {
                GameDriver.press(RSK);
            } else if (state == 19 && step == 1) {
                GameDriver.press(RIGHT);
            } else if (state == 0 && wait > 1) {
                GameDriver.press(keys[wait]);
            } else if (state == 0 && wait <= 0 && step == 0 && i("hodeState") == 1) {
                return true;
            }
            GameDriver.sleep(60);
        }
        return false;
    }

    /**
     * Presses the key until the condition holds. Held 0.3 s: a busy machine
     * may run no game frame in a shorter press, and the press is lost.
     */
    static void key(int code, Cond c) {
        for (int t = 0; t < 3; t++) {
            GameDriver.hold(code, 300);
            for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; GameDriver.sleep(20)) {
                if (c.ok()) {
                    return;
                }
            }
        }
        throw new AssertionError("key " + code + " had no effect; state " + i("screenMode")
                + (dialog() != null ? ", dialog " + dialog().items[0].text : ""));
    }

    /** FIRE until a dialog whose text starts so is shown. */
    static Dialog2 fire(final String text) {
        key(FIRE, () -> dialog() != null && dialog().items[0].text.startsWith(text));
        return dialog();
    }

    /** FIRE on the result of a refine or craft: back to the panel. */
    static void back() {
        key(FIRE, () -> dialog() == null && i("screenMode") == 19);
    }

    /** Opens the panel and goes RIGHT to the tab. */
    static void tab(int tab) {
        key(LSK, () -> i("screenMode") == 19);
        toTab(tab);
    }

    static void toTab(int tab) {
        while (i("activeTab") != tab) {
            final int next = (i("activeTab") + 1) % 6;
            key(RIGHT, () -> i("activeTab") == next);
        }
    }

    /** Opens the panel on Hệ thống (LEFT from Trạng thái) with the cursor on entry n. */
    static void system(int n) {
        key(LSK, () -> i("screenMode") == 19);
        key(LEFT, () -> i("activeTab") == 5);
        select(n, "systemCursor");
    }

    /** Mua bí tịch, entry n. */
    static void buy(int n) {
        system(1);
        fire("Ko có tự thiên thư thượng");
        for (int k = 1; k <= n; k++) {
            final int next = k;
            key(DOWN, () -> dialog().selectedIndex == next);
        }
        key(FIRE, () -> dialog() == null);
        key(RSK, () -> i("screenMode") == 0);
    }

    /** DOWN until the cursor field is at row. */
    static void select(int row, final String cursor) {
        for (int n = 0; n < 40 && i(cursor) != row; n++) {
            final int was = i(cursor);
            key(DOWN, () -> i(cursor) != was);
        }
        assertEquals(row, i(cursor));
    }

    static int i(String field) {
        return GameDriver.getInt(field);
    }

    static Actor hero() {
        return GameCanvas.instance.actors[GameCanvas.instance.activeIndex];
    }

    static int[][] bag() {
        return GameCanvas.instance.bagItems;
    }

    static int count(int id) {
        return GameCanvas.getValueOf(id, bag());
    }

    static int slotOf(int id) {
        for (int s = 0; s < bag().length; s++) {
            if (bag()[s][0] == id) {
                return s;
            }
        }
        return -1;
    }

    /** The open dialog, or null. */
    static Dialog2 dialog() {
        Dialog2 d = (Dialog2) GameDriver.get("dialog");
        return d == null || d.handled ? null : d;
    }

    static void addItem(int id, int n) {
        call("addSlot", new Class[] {int[][].class, int.class, int.class, int.class},
                new Object[] {bag(), new Integer(id), new Integer(n), new Integer(0)});
    }

    static Object call(String name, Class[] types, Object[] args) {
        try {
            Method m = GameCanvas.class.getDeclaredMethod(name, types);
            m.setAccessible(true);
            return m.invoke(GameCanvas.instance, args);
        } catch (Exception e) {
            throw new IllegalStateException("cannot call GameCanvas." + name, e);
        }
    }

    /** Draws the screen once, as the device would. */
    static void paint() {
        GameCanvas.instance.paint(Image.createImage(240, 320).getGraphics());
    }
}
