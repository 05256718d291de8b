package com;

/** "Hủy bỏ" of the sell confirmation: closes it. */
final class SellCancelAction extends CloseDialogAction {

    SellCancelAction(GameCanvas owner) {
        super(owner);
    }
}
