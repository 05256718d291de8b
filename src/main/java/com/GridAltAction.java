package com;

/** A successful weapon refine (weapon 0 Ỷ Thiên kiếm, 1 Đồ Long đao): see AchievementAwardAction. */
final class GridAltAction implements Callback {
    private final AchievementAwardAction award;

    GridAltAction(GameCanvas owner, int recipe, int weapon) {
        award = new AchievementAwardAction(owner, recipe, weapon);
    }

    public final void execute(Dialog2 dialog, GameCanvas canvas) {
        award.execute(dialog, canvas);
    }
}
