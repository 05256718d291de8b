/*
 * Dialog callback for buying catalogue entry 6. If it is already purchased, a notice menu is
 * shown; otherwise a purchase runs, and on success goldCount is raised, saved under "dcyy_book1",
 * and event 0 is fired with the new count.
 */
package com;

import billing.PurchaseHelper;

final class BuyBookOneAction implements Callback {
    private final GameCanvas owner;

    BuyBookOneAction(GameCanvas owner) {
        this.owner = owner;
    }

    public final void execute(Dialog2 dialog, GameCanvas canvas) {
        dialog.handled = true;
        // The configured price is scaled by 100, so a table value of 2 becomes 200.
        int price = LevelConfig.prices[6][0] * 100;
        if (PurchaseHelper.isPurchased("6", price)) {
            String[] choices = {"Đã lĩnh ngộ( Vô tự thiên thư quyển thượng)!", "Quay lại"};
            GameCanvas.openMenu(owner, choices, 2, 0);
            return;
        }

        String name = LevelConfig.names[6][1];
        boolean success;
        if (success = PurchaseHelper.purchase(owner.midlet, canvas, name, "1X02", "6", "1", price, false)) {
            owner.goldCount++;
            GraphicsUtil.saveRecord(owner.goldCount, "dcyy_book1");
            GameCanvas.triggerEvent(owner, 0, owner.goldCount);
        }

    }
}
