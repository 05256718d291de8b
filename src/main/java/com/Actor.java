package com;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A character of a stage: the hero (Player),
 * the enemies (Monster2, Warrior, Knight, StaticActor), friendly Npc and the
 * script's SimpleActor.
 *
 * x,y is the middle of the feet in world pixels. Each frame the canvas calls
 * update() (timers, enemy thinking, which sets the wish to move), computes
 * the free* flags from the map, then applyMovement() (walking where free,
 * jumping, gravity) and updateScreenPosition(). The hero's keys arrive after
 * that and act on the next frame.
 *
 * State = sprite action / 2 (action = state * 2 + direction, direction
 * 0 right, 1 left): 0 idle, 1 walk, 2 in the air, 3 hurt, 4 attack,
 * 5 last attack of a combo, 6 skill, 7 dead, 8 lying down, 9 getting up.
 * A state given by setState() (a script) stays until the next order.
 *
 * startJump() is UP, 1 and 3; startAttack() is FIRE/5 (held, it chains a 3-hit
 * combo); stopWalking() is a move key released.
 */
abstract class Actor {
    /** Enemy behaviour: walk about home, go for the target, swing now and then, never move. */
    static final int WALK = 1, CHASE = 2, SWING = 4, FIXED = 8;
    /**
     * Skill k (ActionTable.skillTable): {damage %, reach px, frames, 0 hits in
     * front / 1 all around / -1 hits nothing, frames of its status}. Status 3
     * halves the damage taken, status 5 adds 20 % crit rate and 100 % crit
     * damage. MP cost: ActionTable.skillMpCosts; cooldown: skillCooldownFrames.
     */
    private static final int[][] SKILLS = {{150, 70, 16, 0, 16}, {170, 90, 18, 1, 18}, {200, 80, 18, 1, 18},
            {0, 0, 12, -1, 300}, {300, 110, 24, 0, 24}, {0, 0, 20, -1, 300}};

    int x, y, initX, initY, homeX, homeY, homeRange, height = 32, direction;
    /** Where the wished step leads (-1: none), and the step length. */
    int targetX = -1, stepX = 2;
    /** Written by the canvas from the map. */
    boolean onLedge, freeHere, freeLeft, freeRight, freeHead, freeAboveHead, freeBelow, freeTwoBelow;
    /** Walls are not checked for it (the canvas's canMoveTo). */
    boolean elevated;
    /** "Crazy" mode from the script: damage doubled. */
    boolean crazy;
    int hp = 1 << 20, maxHp, mp = 1 << 20, maxMp, exp, maxExp, level = 1, attack, defense;
    int accuracy, agility, luck, rank, baseDamage, baseDefense;
    int bonusHp, bonusMp, bonusAttack, bonusDefense;
    /** Attack bonus of the refined weapon. */
    int weaponBonus;
    /** What the hero carries to the next stage: {level, exp}. */
    int[] levelExp = {1, 0};
    int[] skillCooldowns = new int[SKILLS.length];
    /** Frames left of each skill's effect (its HUD icon shows meanwhile). */
    int[] statusTimers = new int[SKILLS.length];
    boolean autoAttack;
    int state, kind, typeId, slot, groupId, groupSlot;
    /** Frames a dead actor still shows before it is gone (active false). */
    int spawnDelay;
    int spawnGroup;
    boolean dead, active = true, visible = true, hidden, invincible, usingSkill, airborne, chargeDone;
    boolean dropsLoot, hero;
    Actor2 sprite;

    private final int team, mode;
    private int vx, vy, knockX, timer, combo, skill, attackWait, patrol = 1, blink;
    private boolean chain, held, blocked, fresh = true;
    private long protectUntil, lastSecond;
    private Actor target;
    private int[][] skillLevels, equip;
    private final Vector struck = new Vector();

    /**
     * team 0 is the hero's side; sprite is the path without extension, null
     * for /entity/actor_&lt;sprite id&gt;. From ActionTable.ACTION_DEFS[typeId]:
     * sprite id, level, kind (0 and 1 come back after death).
     */
    Actor(int typeId, String sprite, int team, int mode) {
        this.typeId = typeId;
        this.team = team;
        this.mode = mode;
        int[] row = typeId >= 0 && typeId < ActionTable.ACTION_DEFS.length ? ActionTable.ACTION_DEFS[typeId]
                : new int[] {0, typeId, 1};
        kind = row.length > 4 ? row[4] : row[0];
        level = Math.max(1, row[2]);
        this.sprite = load(sprite != null ? sprite : "/entity/actor_" + row[1]);
        refreshStats();
        set(0);
    }

    private static Actor2 load(String path) {
        return new Actor2(path + ".sprite", path + ".png");
    }

    // ---- stats ----

    void refreshStats() {
        int l = level - 1;
        if (team == 0) {
            maxHp = 100 + 20 * l + bonusHp;
            maxMp = 60 + 8 * l + bonusMp;
            attack = 10 + baseDamage + 3 * l + bonusAttack;
            defense = 2 + baseDefense + l + bonusDefense;
            for (int i = 0; equip != null && i < equip.length; i++) {
                if (equip[i][0] >= 0 && equip[i].length > 2) {
                    attack += 2 * (equip[i][2] + 1);
                }
            }
        } else {
            int d = Math.max(0, baseDamage);
            maxHp = (30 + 15 * level + 6 * d) * (rank == 10 ? 5 : 1);
            maxMp = 100;
            attack = (4 + d + 2 * level) * (rank == 10 ? 3 : 2) / 2;
            defense = level + baseDefense;
        }
        maxExp = 50 * level;
        accuracy = 100 + 2 * level;
        agility = 5 + level;
        luck = 5 + level / 4;
        if (fresh || hp > maxHp) {
            hp = maxHp;
        }
        if (fresh || mp > maxMp) {
            mp = maxMp;
        }
    }

    void setHp(int v) {
        fresh = false;
        hp = Math.max(0, Math.min(v, maxHp));
        if (hp == 0 && !dead) {
            dead = true;
            usingSkill = false;
            spawnDelay = 25;
            vx = 0;
            set(7);
        }
    }

    void setMp(int v) {
        mp = Math.max(0, Math.min(v, maxMp));
    }

    void setLevel(int l) {
        level = Math.max(1, l);
        refreshStats();
        store();
    }

    void addExp(int n) {
        exp += n;
        while (exp >= maxExp) {
            exp -= maxExp;
            level++;
            refreshStats();
            hp = maxHp;
            mp = maxMp;
        }
        store();
    }

    private void store() {
        if (levelExp.length > 1) {
            levelExp[0] = level;
            levelExp[1] = exp;
        }
    }

    /** EXP the killer earns. */
    int expFor(Actor killer) {
        return (5 + 3 * level) * (rank == 10 ? 5 : 1);
    }

    void setBaseDamage(int d) {
        baseDamage = d;
        refreshStats();
    }

    void setBaseDefense(int d) {
        baseDefense = d;
        refreshStats();
    }

    void setAtk(int a) {
        attack = a;
    }

    void setDef(int d) {
        defense = d;
    }

    /** 10: boss (more HP and attack, not stopped by hits). */
    void setRank(int r) {
        rank = r;
        refreshStats();
    }

    void setWeaponBonus(int c) {
        weaponBonus = c;
    }

    /** Equipment slots {itemId (-1 none), count, level}: +2 attack a level. */
    void setEquipLevels(int[][] e) {
        equip = e;
        refreshStats();
    }

    /** Skill levels: skillLevels[k][0] multiplies skill k's damage. */
    void setSkillLevels(int[][] p) {
        skillLevels = p;
    }

    /** The hero's carried {level, exp} (null: keep). */
    void setLevelExp(int[] a) {
        if (a != null && a.length > 1) {
            levelExp = a;
            level = Math.max(1, a[0]);
            exp = a[1];
            refreshStats();
        }
    }

    /** The carried skill cooldowns (null: keep). */
    void setCooldowns(int[] a) {
        if (a != null && a.length == skillCooldowns.length) {
            skillCooldowns = a;
        }
    }

    /** Stance 1: lying on the ground until the next order. */
    void setStance(int s) {
        if (s == 1) {
            setState(8);
        }
    }

    /** The type of a script NPC, which picks its sprite /entity/npc_&lt;t&gt;. */
    void setTypeId(int t) {
        typeId = t;
        sprite = load("/entity/npc_" + t);
        set(0);
    }

    void setTarget(Actor t) {
        target = t;
    }

    /** Cannot be hurt for ms milliseconds. */
    void protect(int ms) {
        protectUntil = System.currentTimeMillis() + ms;
        invincible = true;
    }

    /** Back to life at its first place. */
    void respawn(int level) {
        this.level = Math.max(1, level);
        dead = false;
        active = true;
        hidden = false;
        x = initX;
        y = initY;
        vx = 0;
        vy = 0;
        refreshStats();
        hp = maxHp;
        mp = maxMp;
        set(0);
    }

    // ---- state and sprite ----

    private void set(int s) {
        state = s;
        sprite.setAction(s * 2 + direction, s <= 2 || s == 8);
    }

    void setState(int s) {
        held = true;
        set(s);
        sprite.setFrame(0);
    }

    void setAnimation(int a, boolean loop) {
        held = true;
        state = a >> 1;
        sprite.setAction(a, loop);
        sprite.setFrame(0);
    }

    /** 0 facing right, 1 facing left. */
    void setDirection(byte d) {
        direction = d != 0 ? 1 : 0;
        sprite.setAction(state * 2 + direction, state <= 2 || state == 8);
    }

    void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    void updateScreenPosition(int offX, int offY) {
        sprite.setPosition(x + offX, y + offY);
    }

    void draw(Graphics g) {
        if (!visible || hidden || invincible && (++blink & 2) != 0) {
            return;
        }
        if (sprite.getRight() > sprite.getLeft()) {
            sprite.draw(g);
        } else {
            g.setColor(team == 0 ? 0x40A0FF : 0xE04040);
            g.fillRect(sprite.x - 8, sprite.y - height, 16, height);
        }
    }

    // ---- orders ----

    /** Takes an order: drops a script's state; false while it cannot act. */
    private boolean free() {
        if (dead) {
            return false;
        }
        held = false;
        return state != 3 && state != 6 && state != 7;
    }

    void moveLeft() {
        walk(-1);
    }

    void moveRight() {
        walk(1);
    }

    private void walk(int d) {
        if (!free() || (mode & FIXED) != 0) {
            return;
        }
        direction = d < 0 ? 1 : 0;
        if ((state == 4 || state == 5) && !airborne) {
            set(state);
            return;
        }
        vx = d * stepX;
        targetX = Math.max(0, x + vx);
    }

    /** Stops walking. */
    void stopWalking() {
        vx = 0;
        targetX = -1;
        if (state == 1) {
            set(0);
        }
    }

    /** Jumps. */
    void startJump() {
        if (free() && !airborne && (mode & FIXED) == 0 && state != 4 && state != 5 && freeHead) {
            vy = -11;
            airborne = true;
            set(2);
        }
    }

    /** Attacks; during an attack it chains the next hit of the combo. */
    void startAttack() {
        if (!free()) {
            return;
        }
        if (state == 4 || state == 5) {
            chain = true;
        } else {
            strike(0);
        }
    }

    private void strike(int c) {
        combo = c;
        chain = false;
        struck.removeAllElements();
        timer = c == 2 ? 12 : 8;
        set(c == 2 ? 5 : 4);
        sprite.setFrame(0);
    }

    /** 0 done, 1 busy, 4 still cooling down, 5 not enough MP. */
    int useSkill(int k) {
        if (!free() || k < 0 || k >= SKILLS.length) {
            return 1;
        }
        if (skillCooldowns[k] > 0) {
            return 4;
        }
        int cost = k < ActionTable.skillMpCosts.length ? ActionTable.skillMpCosts[k] : 0;
        if (mp < cost) {
            return 5;
        }
        setMp(mp - cost);
        skillCooldowns[k] = k < ActionTable.skillCooldownFrames.length ? ActionTable.skillCooldownFrames[k] : 0;
        skill = k;
        timer = SKILLS[k][2];
        statusTimers[k] = SKILLS[k][4];
        usingSkill = true;
        chargeDone = false;
        struck.removeAllElements();
        set(6);
        sprite.setFrame(0);
        return 0;
    }

    /** Forgets the keys (back from a menu). */
    void clearInput() {
        vx = 0;
        targetX = -1;
        chain = false;
        if (state == 1) {
            set(0);
        }
    }

    // ---- every frame ----

    void update() {
        invincible = System.currentTimeMillis() < protectUntil;
        for (int i = 0; i < skillCooldowns.length; i++) {
            if (skillCooldowns[i] > 0) {
                skillCooldowns[i]--;
            }
        }
        for (int i = 0; i < statusTimers.length; i++) {
            if (statusTimers[i] > 0) {
                statusTimers[i]--;
            }
        }
        if (attackWait > 0) {
            attackWait--;
        }
        if (dead) {
            if (active && --spawnDelay <= 0) {
                active = false;
            }
            hidden = !active;
            return;
        }
        hidden = !visible;
        if (held) {
            return;
        }
        if (state == 3) {
            vx = knockX;
            targetX = Math.max(0, x + vx);
            if (--timer <= 0) {
                end();
            }
        } else if (state == 4 || state == 5) {
            if (--timer <= 0) {
                if (chain && combo < 2) {
                    strike(combo + 1);
                } else {
                    end();
                }
            }
        } else if (state == 6) {
            if (--timer <= 0) {
                usingSkill = false;
                end();
            }
        } else if (mode != 0) {
            think();
        }
    }

    private void end() {
        set(airborne ? 2 : 0);
    }

    /**
     * Enemy behaviour, by mode. A chaser goes for the target inside its home
     * range (or within 40 px of it), else it walks about its home.
     */
    private void think() {
        Actor t = target;
        int dx = t == null ? 0 : t.x - x;
        if ((mode & CHASE) != 0 && t != null && !t.dead && t.team != team && Math.abs(t.y - y) < 40
                && (Math.abs(t.x - homeX) <= homeRange || Math.abs(dx) <= 40)) {
            if (Math.abs(dx) > 24) {
                walk(dx < 0 ? -1 : 1);
            } else if (attackWait == 0) {
                attackWait = GraphicsUtil.random(30, 60);
                direction = dx < 0 ? 1 : 0;
                if (skillLevels == null || useSkill(GraphicsUtil.random(0, 3)) != 0) {
                    strike(0);
                }
            }
        } else if ((mode & SWING) != 0 && attackWait == 0) {
            attackWait = 60;
            strike(0);
        } else if ((mode & WALK) != 0) {
            if (blocked || x < homeX - homeRange && patrol < 0 || x > homeX + homeRange && patrol > 0) {
                patrol = -patrol;
            }
            walk(patrol);
        }
    }

    void applyMovement() {
        sprite.nextFrame();
        if ((mode & FIXED) != 0) {
            return;
        }
        boolean walking = vx != 0;
        blocked = walking && !(vx < 0 ? freeLeft : freeRight);
        if (walking && !blocked) {
            x = targetX;
        }
        vx = 0;
        targetX = -1;
        if (vy < 0) {
            if (freeHead) {
                y += vy;
            }
            vy = freeHead ? vy + 1 : 0;
            airborne = true;
        } else if (freeBelow) {
            y += Math.max(vy, 1);
            vy = Math.min(vy + 1, 15);
            airborne = true;
        } else {
            vy = 0;
            airborne = false;
        }
        if (!held && state <= 2 && !dead) {
            set(airborne ? 2 : walking ? 1 : 0);
        }
    }

    /** The hero's clock (ms since the stage began): +MP every second. */
    void tick(long elapsed) {
        long s = elapsed / 1000;
        if (s != lastSecond) {
            lastSecond = s;
            if (!dead) {
                setMp(mp + 1 + maxMp / 50);
            }
        }
    }

    // ---- combat ----

    boolean attackHits(Actor o) {
        return (state == 4 || state == 5) && timer <= 6 && reaches(o, state == 5 ? 40 : 30, false);
    }

    boolean skillHits(Actor o) {
        return state == 6 && SKILLS[skill][3] >= 0 && reaches(o, SKILLS[skill][1], SKILLS[skill][3] == 1);
    }

    /** o is in reach (in front, or on both sides) and not yet hit by this swing. */
    private boolean reaches(Actor o, int reach, boolean around) {
        if (o.dead || o.invincible || o.hidden || o.team == team || struck.contains(o)
                || o.y - o.height > y || o.y < y - height) {
            return false;
        }
        int dx = direction == 1 ? x - o.x : o.x - x;
        if (around ? Math.abs(dx) > reach : dx < -8 || dx > reach) {
            return false;
        }
        struck.addElement(o);
        return true;
    }

    /** Bodies overlap (the enemy o hurts this one by touch). */
    boolean touches(Actor o) {
        return !dead && !invincible && !o.dead && !o.hidden && o.team != team && Math.abs(o.x - x) < 14
                && o.y - o.height < y && o.y > y - height;
    }

    int calcDamage(Actor o) {
        int a = attack + weaponBonus;
        if (state == 5) {
            a = a * 3 / 2;
        } else if (state == 6) {
            int lv = skillLevels != null && skill < skillLevels.length && skillLevels[skill].length > 0 ? skillLevels[skill][0] : 1;
            a = a * SKILLS[skill][0] / 100 * Math.max(1, lv);
        }
        if (crazy) {
            a *= 2;
        }
        int d = (a - o.defense) * GraphicsUtil.random(90, 110) / 100;
        return d < 1 ? 1 : d;
    }

    /** Push of this hit (skill 2 pulls). */
    int knockbackX() {
        return state == 6 ? (skill == 2 ? -20 : 40) : state == 5 ? 30 : 12;
    }

    int knockbackY() {
        return state >= 5 ? 8 : 0;
    }

    /** Chance of a critical hit, %. */
    int critRate() {
        return statusTimers[5] > 0 ? luck + 20 : luck;
    }

    /** Damage of a critical hit, %. */
    int critDamage() {
        return statusTimers[5] > 0 ? 250 : 150;
    }

    boolean countsCombo(Actor o) {
        return o.team != team;
    }

    /** Hit for dmg, pushed kbX px away from src and kbY px up. */
    void takeHit(int dmg, int kbX, int kbY, Actor src) {
        if (dead || invincible) {
            return;
        }
        held = false;
        setHp(hp - (statusTimers[3] > 0 ? dmg / 2 : dmg));
        if (dead || rank == 10) {
            return;
        }
        knockX = (src == null || src.x <= x ? 1 : -1) * Math.min(kbX / 4, 12);
        if (kbY > 0 && (mode & FIXED) == 0) {
            vy = -Math.min(kbY / 4, 10);
            airborne = true;
        }
        usingSkill = false;
        timer = 8;
        set(3);
        if (hero) {
            protect(1000);
        }
    }

    // ---- screen effects of the hero's levelExp (4 and 5 are the big ones) ----

    boolean isShaking() {
        return usingSkill && timer > SKILLS[skill][2] / 2;
    }

    boolean isHitStopped() {
        return usingSkill && skill >= 4 && timer > SKILLS[skill][2] - 6;
    }

    boolean isFlashing() {
        return usingSkill && skill >= 4;
    }

    boolean isCharging() {
        return usingSkill && skill == 5 && !chargeDone;
    }
}
