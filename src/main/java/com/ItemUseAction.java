/*
 * Dialog callback that uses the selected bag item. A result of 1 shows a cannot-use notice, and
 * the bag labels are rebuilt either way so the list reflects any change.
 */
package com;

final class ItemUseAction implements Callback {
    private final GameCanvas owner;

    ItemUseAction(GameCanvas owner) {
        this.owner = owner;
    }

    public final void execute(Dialog2 dialog, GameCanvas canvas) {
        dialog.handled = true;
        int result;
        if ((result = GameCanvas.useSelectedItem(owner)) == 1) {
            String[] choices = {"Không thể sử dụng vật phẩm", "Quay lại"};
            GameCanvas.openMenu(owner, choices, 2, 0);
        }

        // Runs after the notice as well, so the displayed names always match bagItems.
        owner.labels = GameCanvas.listNames(owner, owner.bagItems);
    }
}
