/*
 * Dialog callback for buying catalogue entry 3. It shows a notice if that entry is already
 * purchased; otherwise, on a successful purchase, it raises the static GameCanvas.counter2 and
 * saves it under "dcyy_expt".
 */
package com;

import billing.PurchaseHelper;

final class BuyDoubleExpAction implements Callback {
    private final GameCanvas owner;

    BuyDoubleExpAction(GameCanvas owner) {
        this.owner = owner;
    }

    public final void execute(Dialog2 dialog, GameCanvas canvas) {
        dialog.handled = true;
        int price = LevelConfig.prices[3][0] * 100;
        if (PurchaseHelper.isPurchased("3", price)) {
            String[] choices = {"Đã mở nhân đôi EXP", "Quay lại"};
            GameCanvas.openMenu(owner, choices, 2, 0);
            return;
        }

        String name = LevelConfig.names[3][1];
        boolean success;
        if (success = PurchaseHelper.purchase(owner.midlet, canvas, name, "1X02", "3", "1", price, false)) {
            // The pre-increment stores the updated counter.
            GraphicsUtil.saveRecord(++GameCanvas.counter2, "dcyy_expt");
        }

    }
}
