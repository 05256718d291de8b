package com;

import billing.PurchaseHelper;

/**
 * "OK" of "Có mở phiên bản chính thức không?" at the stage-2 door: buys the full version
 * (purchase "0"). Once bought, the door lets the player through (it checks the purchase).
 */
final class HealMenuAction implements Callback {
    private final GameCanvas owner;
    private final int price;

    HealMenuAction(GameCanvas owner, int price) {
        this.owner = owner;
        this.price = price;
    }

    public final void execute(Dialog2 dialog, GameCanvas canvas) {
        dialog.handled = true;
        dialog.close();
        PurchaseHelper.purchase(owner.midlet, canvas, LevelConfig.names[0][1], "1X02", "0", "1", price, false);
    }
}
