package com;

/**
 * "OK" of the quantity dialog. purpose 7: buy the shop item under the cursor, 8: sell the
 * inventory item under the cursor (both ask for confirmation, label = item name);
 * 9: craft that many (the refine screen goes on to its confirmation).
 */
final class QuantityItem implements Callback {
    private final GameCanvas owner;
    private final int purpose;
    private final String label;

    QuantityItem(GameCanvas owner, int purpose, String label) {
        this.owner = owner;
        this.purpose = purpose;
        this.label = label;
    }

    public final void execute(Dialog2 dialog, GameCanvas canvas) {
        dialog.handled = true;
        int count = dialog.quantity;
        int price;
        switch (purpose) {
            case 7:
                price = GameData.ITEM_TABLE[GameCanvas.indexOf(owner.shopItems[owner.cursor][0])][3];
                GameCanvas.showBuyDialog(owner, count, price, label);
                break;
            case 8:
                price = GameData.ITEM_TABLE[GameCanvas.indexOf(owner.bagItems[owner.cursor][0])][3] / 2;
                GameCanvas.showSellDialog(owner, count, price, label);
                break;
            default:
                dialog.close();
                owner.refineCount = count;
                owner.refineStep = 2;
                owner.confirmPending = true;
        }
    }
}
