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
 * Issue 7: the character panel (left soft key in a stage), its tabs, the
 * system menu, the shop, saving and Continue, played from a new game. The
 * tests share one game and run in name order: a0 plays stage 2's lessons
 * (the last one refines Ỷ Thiên kiếm in the panel) until the keys are free;
 * h1 ends in the main menu and continues the saved game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PanelTest {

    static final int KEY_0 = 48, KEY_7 = 55, KEY_8 = 56, KEY_9 = 57, STAR = 42, HASH = 35;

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
        assertEquals("Ỷ Thiên kiếm refined to level 1 in the lesson", 1, i("attackStat"));
    }

    @Test
    public void b1StatusThenSkills() {
        openPanel();
        assertEquals("opens on Trạng thái", 0, i("activeTab"));
        paint();
        toTab(1);
        assertEquals("the six skills", 6, labels().length);
        assertEquals(ActionTable.entryTexts[0][0], labels()[0]);
        select(1, "skillCursor");
        assertNotNull("its description", GameDriver.get("descriptionLines"));
        paint();
        closePanel();
    }

    @Test
    public void c1ItemsUseAPotionNotAMaterialAndView() {
        final Actor hero = hero();
        hero.setHp(hero.maxHp - 60);
        final int hp = hero.hp;
        openPanel();
        toTab(2);
        final int potion = slotOf(10);
        final int potions = bag()[potion][1];
        select(potion, "itemCursor");
        fire("Sử dụng");
        assertEquals("Xem", dialog().items[1].text);
        key(GameDriver.FIRE, () -> dialog() == null);
        assertEquals("Kim sang dược heals 50", hp + 50, hero.hp);
        assertEquals("one fewer", potions - 1, bag()[potion][1]);

        select(slotOf(718), "itemCursor");
        fire("Sử dụng");
        fire("Không thể sử dụng vật phẩm");
        key(GameDriver.FIRE, () -> dialog() == null);

        fire("Sử dụng");
        key(GameDriver.DOWN, () -> dialog().selectedIndex == 1);
        String detail = fire(" Tinh Phách toái phiến").items[0].text;
        assertTrue(detail, detail.indexOf("Giá10") > 0 && detail.indexOf("luyện hóa Ỷ Thiên kiếm") > 0);
        paint();
        key(GameDriver.FIRE, () -> dialog() == null);
        closePanel();
    }

    @Test
    public void d1RefineCancelSucceedFailAndTheLimits() {
        final int iron = count(722);
        final int score = GameCanvas.instance.score;
        openPanel();
        toTab(3);
        select(1, "centerPos");
        // Đồ Long đao 0 -> 1: confirm, start, and FIRE cancels the progress
        key(GameDriver.FIRE, () -> i("cameraY2") == 23 && dialog() != null);
        assertTrue(dialog().items[0].text.indexOf("Huyền Thiết toái phiến") >= 0);
        key(GameDriver.FIRE, () -> i("cursorX") == 3);
        fire("Hủy luyện hóa");
        key(GameDriver.FIRE, () -> dialog() == null && i("cameraY2") == 19);
        assertEquals(0, i("bonusLevel"));
        assertEquals(iron, count(722));
        // again, to the end: 100 % at level 1
        key(GameDriver.FIRE, () -> dialog() != null);
        fire("Hợp thành thành côngBình thườngĐồ Long đao");
        key(GameDriver.FIRE, () -> dialog() == null && i("cameraY2") == 19);
        assertEquals(1, i("bonusLevel"));
        assertEquals("2 used", iron - 2, count(722));
        assertEquals("+20 points", score + 20, GameCanvas.instance.score);
        // 1 -> 2 fails (no chance): the materials are used all the same
        addItem(722, 5);
        addItem(723, 2);
        key(GameDriver.FIRE, () -> dialog() != null);
        GameDriver.set("padZ", new Integer(-1));
        fire("|Luyện hóa thất bại!");
        key(GameDriver.FIRE, () -> dialog() == null && i("cameraY2") == 19);
        assertEquals(1, i("bonusLevel"));
        assertEquals(0, count(723));
        assertEquals(iron - 2, count(722));
        // short of materials
        key(GameDriver.FIRE, () -> dialog() != null);
        fire("Nguyên liệu không đủ, không thể luyện hóa.");
        key(GameDriver.FIRE, () -> dialog() == null && i("cameraY2") == 19);
        // the highest level
        GameDriver.set("bonusLevel", new Integer(4));
        fire("Đã luyện hóa đến cấp cao nhất");
        key(GameDriver.FIRE, () -> dialog() == null);
        GameDriver.set("bonusLevel", new Integer(1));
        closePanel();
    }

    @Test
    public void e1CraftAsManyAsTheMaterialsAllow() {
        final int shards = count(718);
        final int made = count(719);
        openPanel();
        toTab(4);
        select(0, "recipeCursor");
        final Dialog2 d = fire("Số lượng");
        assertEquals("3 shards make one", shards / 3, d.maxQuantity);
        GameDriver.hold(GameDriver.RIGHT, 400);
        assertEquals("no more than the materials allow", shards / 3, d.quantity);
        key(GameDriver.LEFT, () -> d.quantity < shards / 3);
        final int n = d.quantity;
        String confirm = fire(" Tinh Phách|").items[0].text;
        assertTrue(confirm, confirm.endsWith("|Luyện hóa" + n + "Cái"));
        GameDriver.set("padZ", new Integer(100));
        fire("Luyện hóa thành công" + n + "CáiTinh Phách");
        paint();
        key(GameDriver.FIRE, () -> dialog() == null && i("cameraY2") == 19);
        assertEquals(made + n, count(719));
        assertEquals(shards - 3 * n, count(718));
        closePanel();
    }

    @Test
    public void f1SystemMenu() {
        // Quay lại game
        system(0);
        key(GameDriver.FIRE, () -> i("cameraY2") == 0);
        // Mua bí tịch: five entries through the billing stand-in, unpaid: nothing changes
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
        assertEquals("book 1: four skills cost no MP", 0, ActionTable.statusValues[0]);
        assertEquals("coins", gold + 100000, count(0));
        // Xem thành tích, Trợ giúp
        system(3);
        key(GameDriver.FIRE, () -> i("cameraY2") == 24);
        key(GameDriver.RIGHT_SOFT, () -> i("cameraY2") == 0);
        system(6);
        key(GameDriver.FIRE, () -> i("cameraY2") == 4);
        paint();
        key(GameDriver.RIGHT_SOFT, () -> i("cameraY2") == 0);
        // Tự độn hồi phục: DOWN picks MP, LEFT lowers it, FIRE keeps it; the right soft key cancels
        system(5);
        key(GameDriver.FIRE, () -> i("cameraY2") == 22);
        key(GameDriver.DOWN, () -> i("counter") == 1);
        final int mp = i("cellHeight");
        key(GameDriver.LEFT, () -> i("currentMaxDelay") < mp);
        final int low = i("currentMaxDelay");
        paint();
        key(GameDriver.FIRE, () -> i("cameraY2") == 0);
        assertEquals(low, i("cellHeight"));
        system(5);
        key(GameDriver.FIRE, () -> i("cameraY2") == 22);
        key(GameDriver.UP, () -> i("counter") == 0);
        key(GameDriver.RIGHT, () -> i("count") > i("baseDelay"));
        key(GameDriver.RIGHT_SOFT, () -> i("cameraY2") == 0);
        assertEquals("cancelled", low, i("cellHeight"));
        // Quay lại menu asks; Quay lại stays
        system(7);
        fire("Có quay lại Menu không?");
        key(GameDriver.DOWN, () -> dialog().selectedIndex == 2);
        key(GameDriver.FIRE, () -> dialog() == null);
        assertEquals(3, i("phase"));
    }

    @Test
    public void g1ShopBuyAndSell() {
        bag()[0][1] = 100;
        system(4);
        key(GameDriver.FIRE, () -> i("cameraY2") == 16);
        key(GameDriver.LEFT, () -> i("lastKey") == 0 && labels() != null);
        assertEquals("Kim sang dược", labels()[0]);
        // buy Kim sang dược (10 gold): a quantity, at most what the gold pays for
        final int potions = count(10);
        fire("Mua");
        final Dialog2 d = fire("Số lượng");
        assertEquals(10, d.maxQuantity);
        GameDriver.hold(GameDriver.RIGHT, 100);
        final int n = d.quantity;
        assertTrue(fire("Bạn có muốn trả tiền cho dv này ko?" + 10 * n).items[0].text.endsWith(n + "CáiKim sang dược"));
        key(GameDriver.FIRE, () -> dialog() == null);
        assertEquals(100 - 10 * n, count(0));
        assertEquals(potions + n, count(10));
        // Thiên hương tiên đan costs 600
        select(4, "equipCursor");
        fire("Mua");
        fire("Vàng không đủ, không thể mua");
        key(GameDriver.FIRE, () -> dialog() == null);
        // sell Tinh Phách toái phiến at half price
        key(GameDriver.RIGHT, () -> i("lastKey") == 1);
        final int shards = count(718);
        final int gold = count(0);
        select(slotOf(718), "itemCursor");
        fire("Bán");
        assertEquals(shards, fire("Số lượng").maxQuantity);
        final int k = d.quantity;
        assertTrue(fire("Bán" + k + "CáiTinh Phách toái phiếnTổng giá" + 10 * k).items[0].text.endsWith("bán không?"));
        key(GameDriver.FIRE, () -> dialog() == null);
        assertEquals(gold + 10 * k, count(0));
        assertEquals(shards - k, count(718));
        // gold is not for sale
        select(0, "itemCursor");
        fire("Bán");
        fire("Ko thể bán vật phẩm này!");
        paint();
        key(GameDriver.FIRE, () -> dialog() == null);
        key(GameDriver.RIGHT_SOFT, () -> i("cameraY2") == 0);
    }

    @Test
    public void h0SaveThenLoadGivesEachActorBack() {
        GameCanvas game = GameCanvas.instance;
        call("handleMenuCommand", new Class[] {String.class}, new Object[] {"Lưu tiến độ"});
        key(GameDriver.FIRE, () -> dialog() == null);
        Actor hero = hero();
        int attack = hero.attack;
        call("loadGame", new Class[0], new Object[0]);
        Button[] saved = (Button[]) GameDriver.get("enemies");
        assertEquals(game.actors.length, saved.length);
        for (int a = 0; a < saved.length; a++) {
            Actor e = game.actors[a];
            assertEquals(a, saved[a].slot);
            assertEquals(e.typeId, saved[a].typeId);
            assertEquals(e.baseDamage, saved[a].damage);
            assertEquals(e.hp, saved[a].hp);
            assertEquals(e.level, saved[a].level);
        }
        assertEquals("the hero's attack", attack, i("atk"));
        assertEquals(hero.bonusHp, i("bonusHp"));
    }

    @Test
    public void h1SaveQuitToTheMenuAndContinue() {
        GameCanvas game = GameCanvas.instance;
        Actor[] was = game.actors;
        int[] enemies = new int[2];
        for (int a = 0, e = 0; a < was.length && e < 2; a++) {
            if (was[a] instanceof Monster2 && !was[a].dead) {
                enemies[e++] = a;
            }
        }
        was[enemies[0]].setHp(was[enemies[0]].hp - 7);
        was[enemies[1]].setHp(0);
        system(2);
        String saved = state(game);
        int[][] at = new int[was.length][];
        for (int a = 0; a < was.length; a++) {
            at[a] = new int[] {was[a].typeId, was[a].x, was[a].y};
        }
        fire("Đã lưu!");
        key(GameDriver.FIRE, () -> dialog() == null);
        system(7);
        fire("Có quay lại Menu không?");
        key(GameDriver.FIRE, () -> i("phase") != 3);
        assertTrue("menu", GameDriver.waitFor("phase", 2, 20000));
        key(GameDriver.RIGHT, () -> i("lastSelect") == 1);
        key(GameDriver.FIRE, () -> i("phase") != 2 || i("cameraY2") == 9);
        assertTrue("the saved stage", GameDriver.waitForGameScreen(30000));
        assertEquals(saved, state(game));
        Actor[] now = game.actors;
        for (int a = 0; a < now.length; a++) {
            assertEquals("actor " + a + " type", at[a][0], now[a].typeId);
            assertTrue("actor " + a + " where it was", Math.abs(at[a][1] - now[a].x) < 40 && Math.abs(at[a][2] - now[a].y) < 40);
        }
        assertTrue("the script goes on: the door still waits", i("hodeState") == 1);
        paint();
    }

    /**
     * What a save keeps, as text: stage, hero, bag, weapons, actors, NPCs,
     * script. Not MP: the save has no place for it.
     */
    static String state(GameCanvas game) {
        StringBuffer b = new StringBuffer();
        b.append("stage ").append(i("achievementStage")).append(" score ").append(game.score);
        b.append(" weapons ").append(i("attackStat")).append(',').append(i("bonusLevel"));
        b.append(" script ").append(i("eventIndex")).append(',').append(i("hodeState"));
        Actor h = hero();
        b.append("\nhero level ").append(h.level).append(" exp ").append(h.exp).append(" hp ").append(h.hp).append('/')
                .append(h.maxHp).append(" attack ")
                .append(h.attack).append(" at ").append(h.x).append(',').append(h.y).append("\nbag");
        for (int s = 0; s < bag().length && bag()[s][0] >= 0; s++) {
            b.append(' ').append(bag()[s][0]).append('x').append(bag()[s][1]);
        }
        for (int a = 0; a < game.actors.length; a++) {
            Actor e = game.actors[a];
            b.append("\nactor ").append(a).append(" hp ").append(e.hp).append(" dead ").append(e.dead)
                    .append(" level ").append(e.level).append(" attack ").append(e.attack);
        }
        Actor[] npcs = (Actor[]) GameDriver.get("npcs2");
        for (int n = 0; npcs != null && n < npcs.length; n++) {
            b.append("\nnpc ").append(n).append(" at ").append(npcs[n].x).append(',').append(npcs[n].y)
                    .append(" visible ").append(npcs[n].visible);
        }
        return b.toString();
    }

    // ---- helpers ----

    /**
     * Answers whatever stage 2's script waits for, as a player would: skips
     * dialog screens (right soft key), closes tips (FIRE), presses the key a
     * key_listener awaits, and follows the panel lesson (RIGHT to the Vũ khí
     * tab, FIRE to refine, OK, right soft key back). True once the keys are
     * free and the script waits at the door.
     */
    static boolean playLessons(long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            int state = i("cameraY2");
            int wait = i("clickIndex");
            int step = i("tutorialStep");
            if (dialog() != null) {
                GameDriver.press(GameDriver.FIRE);
            } else if (state == 7) {
                GameDriver.press(GameDriver.RIGHT_SOFT);
            } else if (state == 19 && step == 1) {
                GameDriver.press(GameDriver.RIGHT);
            } else if (state == 19 && step == 2) {
                GameDriver.press(GameDriver.FIRE);
            } else if (state == 19 && step == 5) {
                GameDriver.press(GameDriver.RIGHT_SOFT);
            } else if (state == 0 && wait > 1) {
                int[] keys = {0, 0, KEY_8, KEY_7, KEY_9, HASH, KEY_0, STAR, GameDriver.LEFT_SOFT};
                GameDriver.press(keys[wait]);
            } else if (state == 0 && wait <= 0 && step == 0 && i("hodeState") == 1) {
                return true;
            }
            GameDriver.sleep(60);
        }
        return false;
    }

    /** Opens the panel on Hệ thống with the cursor on entry n. */
    static void system(int n) {
        openPanel();
        while (i("activeTab") != 5) {
            final int next = (i("activeTab") + 5) % 6;
            key(GameDriver.LEFT, () -> i("activeTab") == next);
        }
        select(n, "systemCursor");
    }

    /** Mua bí tịch, entry n. */
    static void buy(int n) {
        system(1);
        fire("Ko có tự thiên thư thượng");
        for (int k = 0; k < n; k++) {
            final int next = k + 1;
            key(GameDriver.DOWN, () -> dialog().selectedIndex == next);
        }
        key(GameDriver.FIRE, () -> dialog() == null);
        closePanel();
    }

    /**
     * Presses the key until the condition holds. The key is held 0.3 s: a
     * busy machine may run no game frame in a shorter press, and it is lost.
     */
    static void key(int code, Cond c) {
        for (int t = 0; t < 3; t++) {
            GameDriver.hold(code, 300);
            if (until(c, 3000)) {
                return;
            }
        }
        throw new AssertionError("key " + code + " had no effect; state " + i("cameraY2")
                + (dialog() != null ? ", dialog " + dialog().items[0].text : ""));
    }

    static boolean until(Cond c, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!c.ok()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            GameDriver.sleep(20);
        }
        return true;
    }

    /** FIRE until a dialog whose first line starts with text is shown. */
    static Dialog2 fire(final String text) {
        key(GameDriver.FIRE, () -> dialog() != null && dialog().items[0].text.startsWith(text));
        return dialog();
    }

    static int i(String field) {
        return GameDriver.getInt(field);
    }

    static Actor hero() {
        return GameCanvas.instance.actors[GameCanvas.instance.activeIndex];
    }

    static int[][] bag() {
        return GameCanvas.instance.inventory3;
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

    static void openPanel() {
        key(GameDriver.LEFT_SOFT, () -> i("cameraY2") == 19);
    }

    static void closePanel() {
        key(GameDriver.RIGHT_SOFT, () -> i("cameraY2") == 0);
    }

    /** RIGHT until the tab is shown. */
    static void toTab(int tab) {
        while (i("activeTab") != tab) {
            final int next = (i("activeTab") + 1) % 6;
            key(GameDriver.RIGHT, () -> i("activeTab") == next);
        }
    }

    /** DOWN until the cursor field is at row. */
    static void select(int row, final String cursor) {
        for (int n = 0; n < 40 && i(cursor) != row; n++) {
            final int was = i(cursor);
            key(GameDriver.DOWN, () -> i(cursor) != was);
        }
        assertEquals(row, i(cursor));
    }

    static String[] labels() {
        return (String[]) GameDriver.get("labels");
    }

    /** The open dialog, or null. */
    static Dialog2 dialog() {
        Dialog2 d = (Dialog2) GameDriver.get("dialog");
        return d == null || d.handled ? null : d;
    }

    static void addItem(int id, int count) {
        call("addSlot", new Class[] {int[][].class, int.class, int.class, int.class},
                new Object[] {bag(), new Integer(id), new Integer(count), new Integer(0)});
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
