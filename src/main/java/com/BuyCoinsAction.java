/*
 * Marks the dialog handled, then asks the billing helper to buy, with the price and name taken
 * from LevelConfig row 1; gold is added only when the purchase returns true.
 */
package com;

import billing.PurchaseHelper;

/** "10万游戏币" of "Mua bí tịch": buys 100 000 gold (purchase "1"). */
final class BuyCoinsAction implements Callback {
    private final GameCanvas owner;

    BuyCoinsAction(GameCanvas owner) {
        this.owner = owner;
    }

    public final void execute(Dialog2 dialog, GameCanvas canvas) {
        // Only handled is set, so the dialog is not closed here.
        dialog.handled = true;
        int price = LevelConfig.prices[1][0] * 100;
        String name = LevelConfig.names[1][1];
        if (PurchaseHelper.purchase(owner.midlet, canvas, name, "1X02", "1", "1", price, false)) {
            GameCanvas.addGold(owner, 100000);
        }
    }
}
