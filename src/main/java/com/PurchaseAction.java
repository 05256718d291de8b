package com;

/** A "Mua bí tịch" entry with no purchase of its own: closes the list. */
final class PurchaseAction extends CloseDialogAction {

    PurchaseAction(GameCanvas owner) {
        super(owner);
    }
}
