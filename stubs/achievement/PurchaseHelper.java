/*
 * STAND-IN for the Torpedo billing SDK under its "achievement" name (score upload);
 * see billing.PurchaseHelper.
 */
package achievement;

import com.AppMIDlet;
import com.GameCanvas;

public final class PurchaseHelper {

    private PurchaseHelper() {
    }

    public static boolean uploadScore(AppMIDlet midlet, GameCanvas canvas, String prompt, String code,
            String score, String doneText) {
        return billing.PurchaseHelper.submitScore(midlet, canvas, prompt, code, score, doneText);
    }
}
