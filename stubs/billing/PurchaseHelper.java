/*
 * STAND-IN for the Torpedo billing SDK (SMS purchases and score upload).
 * It sends nothing and charges nothing: every purchase answers "not paid" and
 * every score upload "not sent". Only a test may switch it to "paid"
 * (setPaidForTests), to check what the game does after a purchase.
 * The same SDK appears as payment.PurchaseHelper, achievement.PurchaseHelper,
 * com.PurchaseHelper and com.ScoreUploader; they all delegate here.
 */
package billing;

import java.util.Vector;

import com.AppMIDlet;
import com.GameCanvas;

public final class PurchaseHelper {

    /**
     * Purchases succeed (tests only; no game code sets it).
     */
    private static boolean paid;

    /**
     * Ids of the items bought in this run.
     */
    private static final Vector bought = new Vector();

    private PurchaseHelper() {
    }

    /**
     * TEST ONLY: makes later purchases succeed (true) or fail (false), and
     * forgets what was bought.
     */
    public static synchronized void setPaidForTests(boolean p) {
        paid = p;
        bought.removeAllElements();
    }

    /**
     * Whether the item was bought in this run.
     */
    public static synchronized boolean isPurchased(String id, int price) {
        return bought.contains(id);
    }

    /**
     * Buys qty of the item (a real SDK sends an SMS with code); true when paid.
     */
    public static synchronized boolean purchase(AppMIDlet midlet, GameCanvas canvas, String name, String code,
            String id, String qty, int price, boolean repeat) {
        if (!paid) {
            return false;
        }
        if (!bought.contains(id)) {
            bought.addElement(id);
        }
        return true;
    }

    /**
     * Uploads the score (a real SDK asks with prompt and sends it); never sent here.
     */
    public static boolean submitScore(AppMIDlet midlet, GameCanvas canvas, String prompt, String code,
            String score, String doneText) {
        return false;
    }
}
