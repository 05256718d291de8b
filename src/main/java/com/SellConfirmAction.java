package com;

/** "OK" of the sell confirmation: sells count of the inventory item under the cursor. */
final class SellConfirmAction implements Callback {
    private final GameCanvas owner;
    private final int count;

    SellConfirmAction(GameCanvas owner, int count) {
        this.owner = owner;
        this.count = count;
    }

    public final void execute(Dialog2 dialog, GameCanvas canvas) {
        dialog.handled = true;
        dialog.close();
        GameCanvas.sellItem(owner, owner.cursor, count);
    }
}
