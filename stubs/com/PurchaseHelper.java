/*
 * STAND-IN for the Torpedo billing SDK under its "com" name (purchase check);
 * see billing.PurchaseHelper.
 */
package com;

public final class PurchaseHelper {

    public static PurchaseHelper instance = new PurchaseHelper();

    private PurchaseHelper() {
    }

    public boolean check(String id, int price) {
        return billing.PurchaseHelper.isPurchased(id, price);
    }
}
