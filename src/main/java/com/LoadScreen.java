package com;

/** Runs when a dialog file has been read to its end: leaves the dialog screen (7) for nextState. */
final class LoadScreen implements Callback {
    private final GameCanvas owner;
    private final int nextState;

    LoadScreen(GameCanvas owner, int nextState) {
        this.owner = owner;
        this.nextState = nextState;
    }

    public final void execute(Dialog2 dialog, GameCanvas canvas) {
        owner.changeState(7, nextState);
    }
}
