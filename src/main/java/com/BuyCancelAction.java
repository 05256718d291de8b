package com;

/** "Hủy bỏ" of the buy confirmation: closes it. */
final class BuyCancelAction extends CloseDialogAction {

    BuyCancelAction(GameCanvas owner) {
        super(owner);
    }
}
