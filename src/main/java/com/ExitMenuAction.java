package com;

/** "Quay lại" of the full-version offer at the stage-2 door: closes it. */
final class ExitMenuAction extends CloseDialogAction {

    ExitMenuAction(GameCanvas owner) {
        super(owner);
    }
}
