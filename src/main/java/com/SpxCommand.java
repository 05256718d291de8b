package com;

/**
 * Script row spx,sprite,action,startX,startY,endX,endY,speedX,speedY,targetKind,targetIndex,stepMode,visibleAfter.
 * sprite is a resource path without extension (e.g. /effect/hammer → /effect/hammer.sprite and .png);
 * each new path is added to spriteDefs, and spriteIndex is its place there.
 * targetKind "c" (actor, -1 = hero) or "npc" makes the sprite follow that actor.
 */
final class SpxCommand extends EventQueue {
    final int spriteIndex;
    final int action;
    final int startX;
    final int startY;
    final int endX;
    final int endY;
    final int speedX;
    final int speedY;
    final String targetKind;
    final int targetIndex;
    final boolean stepMode;
    final boolean visibleAfter;

    SpxCommand(String[] row) {
        super(row);
        spriteIndex = spriteSlot(row[1]);
        action = number(row[2]);
        startX = number(row[3]);
        startY = number(row[4]);
        endX = number(row[5]);
        endY = number(row[6]);
        speedX = number(row[7]);
        speedY = number(row[8]);
        targetKind = row[9];
        targetIndex = number(row[10]);
        stepMode = flag(row[11]);
        visibleAfter = flag(row[12]);
    }

    private static int spriteSlot(String path) {
        String spritePath = path + ".sprite";
        for (int i = 0; i < spriteDefs.size(); i++) {
            if (((String[]) spriteDefs.elementAt(i))[0].equals(spritePath)) {
                return i;
            }
        }
        spriteDefs.addElement(new String[]{spritePath, path + ".png"});
        return spriteDefs.size() - 1;
    }
}
