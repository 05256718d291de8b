package com;

/** An item-menu entry with no action of its own: closes the menu. */
final class ActionItem extends CloseDialogAction {

    ActionItem(GameCanvas owner) {
        super(owner);
    }
}
