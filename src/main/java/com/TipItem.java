package com;

/** The button of a one-line message: closes it and, for a script tip, lets the script go on. */
final class TipItem extends CloseDialogAction {
    private final GameCanvas owner;
    private final boolean isTip;

    TipItem(GameCanvas owner, boolean isTip) {
        super(owner);
        this.owner = owner;
        this.isTip = isTip;
    }

    public final void execute(Dialog2 dialog, GameCanvas canvas) {
        super.execute(dialog, canvas);
        if (isTip) {
            owner.advanceScript();
        }
    }
}
