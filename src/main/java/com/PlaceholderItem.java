package com;

/** The button ("Quay lại", "OK") of a message dialog: closes it. */
final class PlaceholderItem extends CloseDialogAction {

    PlaceholderItem(GameCanvas owner) {
        super(owner);
    }
}
