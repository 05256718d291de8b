/*
 * Sell callback for the highlighted bag item. Category 4 items are refused. Other items sell at
 * half the ITEM_TABLE price: stackable categories open a quantity picker, and category 1 opens a
 * single-item sell dialog.
 */
package com;

final class SellItemAction implements Callback {
    private final GameCanvas owner;

    SellItemAction(GameCanvas owner) {
        this.owner = owner;
    }

    public final void execute(Dialog2 dialog, GameCanvas canvas) {
        dialog.handled = true;
        int index = GameCanvas.indexOf(owner.bagItems[owner.cursor][0]);
        if (GameData.ITEM_TABLE[index][2] == 4) {
            String[] choices = {"Ko thể bán vật phẩm này!", "Quay lại"};
            GameCanvas.openMenu(owner, choices, 2, 0);
            return;
        }

        // Integer division rounds down, so a price of 25 sells for 12.
        int price = GameData.ITEM_TABLE[index][3] / 2;
        int type = GameData.ITEM_TABLE[index][1];
        String name = GameData.ITEM_TEXTS[GameData.ITEM_TABLE[index][2]][type][0];
        switch (GameData.ITEM_TABLE[index][2]) {
            case 0:
            case 2:
            case 3:
                // The quantity limit is the stack size held in column 1 of the bag entry.
                GameCanvas.showQuantityDialog(owner, 8, 1, 1, owner.bagItems[owner.cursor][1], name);
                break;
            case 1:
                // A positive column 2 value is shown as a prefix, e.g. " +3" before the name.
                if (owner.bagItems[owner.cursor][2] > 0) {
                    name = new StringBuffer().append(" +").append(owner.bagItems[owner.cursor][2]).append(name).toString();
                }
                GameCanvas.showSellDialog(owner, 1, price, name);
        }

    }
}
