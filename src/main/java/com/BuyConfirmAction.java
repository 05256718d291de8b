/*
 * Closes the dialog, then buys count of the shop item under the cursor; a failure opens a new
 * message with one "Quay lại" button.
 */
package com;

/** "OK" of the buy confirmation: buys count of the shop item under the cursor. */
final class BuyConfirmAction implements Callback {
    private final GameCanvas owner;
    private final int count;

    BuyConfirmAction(GameCanvas owner, int count) {
        this.owner = owner;
        this.count = count;
    }

    public final void execute(Dialog2 dialog, GameCanvas canvas) {
        // Setting handled before close() keeps close() from running callbacks[0] a second time.
        dialog.handled = true;
        dialog.close();
        // Result 1 shows the full-bag message and 2 the not-enough-gold one; any other value opens
        // nothing.
        switch (GameCanvas.buyItem(owner, owner.cursor, count)) {
            case 1:
                GameCanvas.openMenu(owner, new String[]{"Túi đã đầy, không thể mua", "Quay lại"}, 2, 0);
                break;
            case 2:
                GameCanvas.openMenu(owner, new String[]{"Vàng không đủ, không thể mua", "Quay lại"}, 2, 0);
                break;
            default:
                break;
        }
    }
}
