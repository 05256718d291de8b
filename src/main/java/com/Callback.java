package com;

/**
 * What a dialog button or a finished screen does.
 */
interface Callback {

    /**
     * Runs the action; dialog is the dialog it was chosen in, or null.
     */
    void execute(Dialog2 dialog, GameCanvas canvas);
}
