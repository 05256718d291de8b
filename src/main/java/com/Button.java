package com;

/**
 * Saved state of one actor of the stage (GameCanvas savedActors / savedNpcs), as
 * the save writes it.
 */
final class Button {
    int slot, typeId, x, y, damage, rank, atk, def, hp, level, spawnDelay, spawnGroup;
    boolean visible;

    Button(int slot, int typeId, int x, int y, int damage, int rank, int atk, int def, int hp, int level,
            int spawnDelay, boolean alive, boolean visible) {
        this.slot = slot;
        this.typeId = typeId;
        this.x = x;
        this.y = y;
        this.damage = damage;
        this.rank = rank;
        this.atk = atk;
        this.def = def;
        this.hp = alive ? hp : 0;
        this.level = level;
        this.spawnDelay = spawnDelay;
        this.spawnGroup = spawnDelay;
        this.visible = visible;
    }
}
