package com;

/** A button that only closes its dialog ("Quay lại", "Hủy bỏ"); the base of the other such buttons. */
class CloseDialogAction implements Callback {

    CloseDialogAction(GameCanvas owner) {
    }

    public void execute(Dialog2 dialog, GameCanvas canvas) {
        dialog.handled = true;
        dialog.close();
    }
}
