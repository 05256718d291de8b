/*
 * STAND-IN for the Torpedo billing SDK's score upload; see billing.PurchaseHelper.
 */
package com;

public final class ScoreUploader {

    public static ScoreUploader instance = new ScoreUploader();

    private ScoreUploader() {
    }

    public boolean upload(AppMIDlet midlet, GameCanvas canvas, String prompt, String code,
            String score, String doneText) {
        return billing.PurchaseHelper.submitScore(midlet, canvas, prompt, code, score, doneText);
    }
}
