package com;

/** "Hủy bỏ" of the quantity dialog: closes it. */
final class CancelItem extends CloseDialogAction {

    CancelItem(GameCanvas owner) {
        super(owner);
    }
}
