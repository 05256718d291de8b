package com;

/** "Xem" of the item menu: shows the item's description with a "Quay lại" button. */
final class DetailItem implements Callback {
    private final GameCanvas owner;
    private final String[] lines;

    DetailItem(GameCanvas owner, String[] lines) {
        this.owner = owner;
        this.lines = lines;
    }

    public final void execute(Dialog2 dialog, GameCanvas canvas) {
        dialog.handled = true;
        GameCanvas.openMenu(owner, lines, 2, 0);
    }
}
