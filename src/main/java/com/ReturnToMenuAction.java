package com;

/** "OK" of "Có quay lại Menu không?": leaves the game for the main menu. */
final class ReturnToMenuAction implements Callback {
    private final GameCanvas owner;

    ReturnToMenuAction(GameCanvas owner) {
        this.owner = owner;
    }

    public final void execute(Dialog2 dialog, GameCanvas canvas) {
        dialog.handled = true;
        dialog.close();
        owner.loadPhase(3, 2, 2);
    }
}
