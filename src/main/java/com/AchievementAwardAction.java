/*
 * Dialog callback that completes a weapon refinement. It consumes the recipe's materials, raises
 * the chosen weapon's level, syncs the active actor's weapon bonus, adds achievement points to the
 * score, and asks PurchaseHelper to offer a score upload.
 */
package com;

import billing.PurchaseHelper;

final class AchievementAwardAction implements Callback {
    private final int recipe;
    private final int weaponIndex;
    private final GameCanvas owner;

    AchievementAwardAction(GameCanvas owner, int recipe, int weaponIndex) {
        this.owner = owner;
        this.recipe = recipe;
        this.weaponIndex = weaponIndex;
    }

    public final void execute(Dialog2 dialog, GameCanvas canvas) {
        GameCanvas.consumeRequiredItems(owner, recipe);
        GameCanvas.raiseWeaponLevel(owner, weaponIndex);
        // The bonus comes from primaryRefineLevel whichever weapon is selected, and the actor is
        // updated only when the value differs.
        int cost = GameCanvas.getWeaponBonus(owner.primaryRefineLevel);
        if (owner.actors[owner.activeIndex].weaponBonus != cost) {
            owner.actors[owner.activeIndex].setWeaponBonus(cost);
        }

        int stat = owner.weaponCursor == 0 ? owner.primaryRefineLevel : owner.secondaryRefineLevel;
        // Points grow by 10 per level from 20: level 1 gives 20 and level 3 gives 20 + 2*10 = 40.
        int bonus = 20 + (stat - 1) * 10;
        // gradeNames is indexed directly by the refine level, so the level must stay within that
        // array.
        String title = GameData.gradeNames[stat];
        String weapon = owner.weaponCursor == 0 ? "Ỷ Thiên Kiếm" : "Đồ Long đao";
        owner.score += bonus;
        System.out.println(new StringBuffer().append("Thành tựu gia tăng").append(bonus).append("Hiện có").append(owner.score).toString());
        String successText = new StringBuffer().append("thành công").append(title).append(weapon).toString();
        boolean success;
        // Passes the prompt text, code "1X02", the new score as a string and the success text; the
        // returned flag is stored in success.
        if (success = PurchaseHelper.submitScore(owner.midlet, canvas, new StringBuffer().append("Chúc mừng, luyện hóa").append(title).append(weapon).append("Thành công, nhận được").append(bonus).append("Thành tựu. Hiện có thành tựu").append(owner.score).append("Có tải thành tựu lên không?").toString(), "1X02", new StringBuffer().append("").append(owner.score).toString(), successText)) {
            String[] choices = {"Tải lên thành công!", "Xác nhận"};
        }

    }
}
