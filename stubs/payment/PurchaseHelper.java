/*
 * STAND-IN for the Torpedo billing SDK under its "payment" name; see billing.PurchaseHelper.
 */
package payment;

import com.AppMIDlet;
import com.GameCanvas;

public final class PurchaseHelper {

    private PurchaseHelper() {
    }

    public static boolean buy(AppMIDlet midlet, GameCanvas canvas, String name, String code,
            String id, String qty, int price, boolean repeat) {
        return billing.PurchaseHelper.purchase(midlet, canvas, name, code, id, qty, price, repeat);
    }

    /**
     * Confirms a consumed purchase to the service; there is no service here.
     */
    public static void confirm(String id, int state) {
    }
}
