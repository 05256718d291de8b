package com;

/** "OK" of the refine/craft result: closes it and refreshes the panel; in the tutorial, shows the next hint. */
final class ConfirmAction implements Callback {
    private final GameCanvas owner;

    ConfirmAction(GameCanvas owner) {
        this.owner = owner;
    }

    public final void execute(Dialog2 dialog, GameCanvas canvas) {
        dialog.handled = true;
        dialog.close();
        if (owner.tutorialStep == 4) {
            owner.tutorialStep = 5;
            GameCanvas.showHint(owner, owner.tutorialStep);
        }
        GameCanvas.refreshView(owner);
    }
}
