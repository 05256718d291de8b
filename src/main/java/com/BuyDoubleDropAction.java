/*
 * Dialog callback for buying catalogue entry 4. It shows a notice if that entry is already
 * purchased; otherwise, on a successful purchase, it raises the static GameCanvas.dropRate and
 * saves it.
 */
package com;

import billing.PurchaseHelper;

final class BuyDoubleDropAction implements Callback {
    private final GameCanvas owner;

    BuyDoubleDropAction(GameCanvas owner) {
        this.owner = owner;
    }

    public final void execute(Dialog2 dialog, GameCanvas canvas) {
        dialog.handled = true;
        int price = LevelConfig.prices[4][0] * 100;
        if (PurchaseHelper.isPurchased("4", price)) {
            String[] choices = {"Bạn đã mua nhân đôi kho !", "Quay lại"};
            GameCanvas.openMenu(owner, choices, 2, 0);
            return;
        }

        String name = LevelConfig.names[4][1];
        boolean success;
        if (success = PurchaseHelper.purchase(owner.midlet, canvas, name, "1X02", "4", "1", price, false)) {
            // The pre-increment makes the saved record hold the new value, not the old one.
            GraphicsUtil.saveRecord(++GameCanvas.dropRate, "dcyy_dropt");
        }

    }
}
