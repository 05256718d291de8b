/*
 * Unit checks of combat rules run directly on actor objects, with no emulator. Each test builds a
 * fresh hero through hero() and one or more Monster2 actors. It sets fields such as defense,
 * statusTimers or x by hand, calls the actors' own methods and asserts on the result. Random rolls
 * are covered by calling repeatedly, as the damage test does 200 times.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules of a fight that the stage rests on: damage, hit chance,
 * critical hits, knockback, skills (MP and cooldown), experience and
 * level-up.
 */
public class FightRulesTest {

    /**
     * A new Player with its hero flag set; every test calls this so that no state carries over
     * from another test.
     */
    private static Actor hero() {
        Actor h = new Player(0);
        h.hero = true;
        return h;
    }

    @Test
    public void damageIsAttackLessDefenceWithinTenPercent() {
        Actor h = hero();
        Actor m = new Monster2(5);
        // The accepted band is derived from base with integer division: for base 20 it is
        // 20*90/100 = 18 up to 20*110/100 = 22.
        int base = h.attack - m.defense;
        // Base must exceed 1 for the band to mean anything: with base 1 the lower bound 90/100
        // rounds down to 0.
        assertTrue(base > 1);
        // 200 calls sample the random spread, so one lucky roll cannot pass a wrong formula.
        for (int i = 0; i < 200; i++) {
            int d = h.calcDamage(m);
            assertTrue(d + " of " + base, d >= base * 90 / 100 && d <= base * 110 / 100);
        }
        // With defence far above attack, the result must be clamped to 1 rather than reach zero or
        // go negative.
        m.defense = 1000;
        assertEquals("at least 1", 1, h.calcDamage(m));
        m.defense = 0;
        // Defence 0 makes base equal to attack, so a doubled roll can be checked against the low
        // end of its band.
        h.crazy = true;
        assertTrue("crazy mode doubles it", h.calcDamage(m) >= h.attack * 2 * 90 / 100);
    }

    @Test
    public void hitChanceAndCriticalHits() {
        Actor h = hero();
        Actor weak = new Monster2(4);
        Actor strong = new Monster2(13);
        // Hit chance in percent is accuracy*100/(accuracy+agility); for example accuracy 30
        // against agility 2 gives 3000/32 = 93.
        int chance = h.accuracy * 100 / (h.accuracy + weak.agility);
        assertTrue("a level-1 monster is hit mostly: " + chance, chance >= 90 && chance < 100);
        assertTrue("a strong monster evades more", h.accuracy * 100 / (h.accuracy + strong.agility) < chance);
        assertEquals(150, h.critDamage());
        int rate = h.critRate();
        // Setting timer slot 5 switches on the buff that the next two asserts expect: crit rate
        // +20 and crit damage raised from 150 to 250.
        h.statusTimers[5] = 10;
        assertEquals("Diệt thế ma thân adds 20 %", rate + 20, h.critRate());
        assertEquals(250, h.critDamage());
    }

    @Test
    public void aHitHurtsPushesAwayAndProtectsTheHero() {
        Actor h = hero();
        Actor m = new Monster2(5);
        h.x = 100;
        // The source stands to the left of the hero (80 < 100), so the knockback must push the
        // hero right.
        m.x = 80;
        h.takeHit(10, 20, 0, m);
        assertEquals(h.maxHp - 10, h.hp);
        assertEquals("hurt", 3, h.state);
        assertTrue("protected for a while", h.invincible);
        h.takeHit(10, 20, 0, m);
        assertEquals("no hit while protected", h.maxHp - 10, h.hp);
        // One update is needed before movement, and freeRight opens the way, so applyMovement can
        // carry out the push.
        h.update();
        h.freeRight = true;
        h.applyMovement();
        assertTrue("pushed away from the source", h.x > 100);
        // Timer slot 3, taken up by protect(0) and update, halves damage: 10 costs 5, so HP falls
        // from maxHp-10 to maxHp-15.
        h.statusTimers[3] = 10;
        h.protect(0);
        h.update();
        h.takeHit(10, 0, 0, m);
        assertEquals("Hộ thể cương khí halves it", h.maxHp - 15, h.hp);
        Actor boss = new Monster2(5);
        // Rank 10 makes the monster a boss, which must not enter the hurt state 3.
        boss.setRank(10);
        boss.takeHit(5, 40, 8, h);
        assertFalse("a boss is not stopped by hits", boss.state == 3);
        // The halving buff is cleared first so that a hit equal to current HP brings it exactly to
        // 0.
        h.statusTimers[3] = 0;
        h.protect(0);
        h.update();
        h.takeHit(h.hp, 0, 0, m);
        assertTrue("dead at 0 HP", h.dead && h.hp == 0 && h.state == 7);
    }

    @Test
    public void skillsCostMpAndCoolDown() {
        Actor h = hero();
        int mp = h.mp;
        // The return codes as asserted are 0 for cast, 1 for busy in the skill pose, 4 for cooling
        // and 5 for MP short.
        assertEquals(0, h.useSkill(0));
        assertEquals(mp - ActionTable.skillMpCosts[0], h.mp);
        assertEquals("skill pose", 6, h.state);
        assertEquals(ActionTable.skillCooldownFrames[0], h.skillCooldowns[0]);
        assertEquals("busy", 1, h.useSkill(1));
        while (h.state == 6) {
            h.update();
        }
        assertEquals("back to standing", 0, h.state);
        assertTrue(h.skillCooldowns[0] > 0);
        assertEquals("still cooling", 4, h.useSkill(0));
        // Skill 1 is not cooling, so after MP is set to 0 only the MP check can refuse it.
        h.setMp(0);
        assertEquals("MP short", 5, h.useSkill(1));
    }

    @Test
    public void experienceAndLevelUp() {
        Actor h = hero();
        Actor m = new Monster2(5);
        // Experience is 5 + 3 * level for a common monster, and five times that for a boss.
        assertEquals(5 + 3 * m.level, m.expFor(h));
        m.setRank(10);
        assertEquals("a boss gives 5 times", 5 * (5 + 3 * m.level), m.expFor(h));
        int hp = h.maxHp, mp = h.maxMp, atk = h.attack, def = h.defense;
        h.setHp(10);
        // One point short of maxExp must leave the hero at level 1.
        h.addExp(h.maxExp - 1);
        assertEquals(1, h.level);
        h.addExp(1);
        assertEquals(2, h.level);
        assertEquals(0, h.exp);
        assertEquals(hp + 20, h.maxHp);
        assertEquals(mp + 8, h.maxMp);
        assertEquals(atk + 3, h.attack);
        assertEquals(def + 1, h.defense);
        assertEquals("healed on level-up", h.maxHp, h.hp);
        // This relies on the level-3 threshold being 150: it expects two level-ups with 5 points
        // left over.
        h.addExp(h.maxExp + 150 + 5);
        assertEquals("two levels at once", 4, h.level);
        assertEquals(5, h.exp);
        assertEquals("carried to the next stage", 4, h.levelExp[0]);
    }

    @Test
    public void theTutorialTrapDoesNotBecomeASecondHero() {
        TileMap map = new TileMap(240, 320, 16);
        map.load("/map/Map1_9.map", null, false);
        // the stage builder turns the trap of stage 2 into type 2 in the rows it got
        map.getObjects()[1][0] = 2;
        // Writing into the rows one getObjects call returned must not change what the next call
        // returns.
        assertEquals("later readers still see a trap", 1, map.getObjects()[1][0]);
    }

    @Test
    public void commonMonstersComeBackBossesDoNot() {
        Actor m = new Monster2(4);
        assertTrue("kind " + m.kind, m.kind < 2);
        assertFalse(new Monster2(10).kind < 2);
        // Position, HP and level are changed first, so respawn(3) must restore initX, full HP and
        // level 3.
        m.x = 300;
        m.setHp(0);
        m.respawn(3);
        assertFalse(m.dead);
        assertEquals(m.initX, m.x);
        assertEquals(3, m.level);
        assertEquals(m.maxHp, m.hp);
    }
}
