/*
 * Shop buy callback. It looks up the highlighted shop item in ITEM_TABLE and refuses if its price
 * exceeds the player's gold. Otherwise it opens a quantity picker for categories 0, 2 and 3, or a
 * single-item buy dialog for category 1.
 */
package com;

final class BuyItemAction implements Callback {
    private final GameCanvas owner;

    BuyItemAction(GameCanvas owner) {
        this.owner = owner;
    }

    public final void execute(Dialog2 dialog, GameCanvas canvas) {
        dialog.handled = true;
        int index = GameCanvas.indexOf(owner.shopItems[owner.cursor][0]);
        int price;
        // Column 3 of ITEM_TABLE is the price; it is compared against the current gold.
        if ((price = GameData.ITEM_TABLE[index][3]) > GameCanvas.getGold(owner)) {
            String[] choices = {"Vàng không đủ, không thể mua", "Quay lại"};
            GameCanvas.openMenu(owner, choices, 2, 0);
            return;
        }

        int type = GameData.ITEM_TABLE[index][1];
        String name = GameData.ITEM_TEXTS[GameData.ITEM_TABLE[index][2]][type][0];
        // Column 2 is the item category; categories other than 0 to 3 open no dialog.
        switch (GameData.ITEM_TABLE[index][2]) {
            case 0:
            case 2:
            case 3:
                // The maximum quantity is the number affordable: 100 gold at price 30 allows 3.
                GameCanvas.showQuantityDialog(owner, 7, 1, 1, GameCanvas.getGold(owner) / price, name);
                break;
            case 1:
                GameCanvas.showBuyDialog(owner, 1, price, name);
        }

    }
}
