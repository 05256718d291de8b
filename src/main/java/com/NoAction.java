package com;

/** "Hủy bỏ" of the refine/craft confirmation: closes it; the panel then comes back. */
final class NoAction extends CloseDialogAction {

    NoAction(GameCanvas owner) {
        super(owner);
    }
}
