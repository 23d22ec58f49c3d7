/*
 * Stand-in for Google Play billing, which is not rebuilt here. Every purchase answers unpaid;
 * only a test's own call to setPaidForTest can make it answer paid.
 */
package billing;

import android.app.Activity;

public class PlayBilling {

    private static boolean paid;

    public static void setPaidForTest(boolean value) {
        paid = value;
    }

    /**
     * Returns whether the product was paid for.
     */
    public static boolean purchase(Activity activity, String product) {
        return paid;
    }
}
