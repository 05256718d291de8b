/*
 * Dialog callback for buying catalogue entry 7. It works like entry 6, but on success bookCount is
 * raised, saved under "dcyy_book2", and event 1 is fired.
 */
package com;

import billing.PurchaseHelper;

final class BuyBookTwoAction implements Callback {
    private final GameCanvas owner;

    BuyBookTwoAction(GameCanvas owner) {
        this.owner = owner;
    }

    public final void execute(Dialog2 dialog, GameCanvas canvas) {
        dialog.handled = true;
        // The configured price is multiplied by 100 before both the purchased check and the
        // purchase.
        int price = LevelConfig.prices[7][0] * 100;
        if (PurchaseHelper.isPurchased("7", price)) {
            String[] choices = {"Đã lĩnh ngộ( Vô tự thiên thư quyển hạ)!", "Quay lại"};
            GameCanvas.openMenu(owner, choices, 2, 0);
            return;
        }

        String name = LevelConfig.names[7][1];
        boolean success;
        if (success = PurchaseHelper.purchase(owner.midlet, canvas, name, "1X02", "7", "1", price, false)) {
            owner.bookCount++;
            GraphicsUtil.saveRecord(owner.bookCount, "dcyy_book2");
            GameCanvas.triggerEvent(owner, 1, owner.bookCount);
        }

    }
}
