// Stand-in for the Google Play billing wrapper (the billing service is not rebuilt here). It answers
// unpaid: every purchase fails, no product and no owned subscription is found, consuming takes back nothing.
// Each request is logged under the tag "xc".
package unnamed;

import android.util.Log;

import java.util.ArrayList;

public class xc {
    private static final String TAG = "xc";
    private static xd listener;

    public static void a(xd payListener) {
        listener = payListener;
    }

    public static void payForProduct(String productId, boolean isSub) {
        String product = productId + " " + (isSub ? "subs" : "inapp");
        Log.d(TAG, "payForProduct " + product);
        listener.onPayFailed("not paid: " + product);
    }

    public static void i(String purchase, boolean consume) {
        Log.d(TAG, "consume=" + consume + " " + purchase);
    }

    public static void requestProducts(ArrayList<String> skuidListInApp, ArrayList<String> skuidListSubs) {
        Log.d(TAG, "requestProducts " + skuidListInApp + " " + skuidListSubs);
        listener.onRequestProducts(new ArrayList());
    }

    public static void querySubsProducts(ArrayList<String> skuidListSubs) {
        Log.d(TAG, "querySubsProducts " + skuidListSubs);
        listener.onQuerySubsProducts(new ArrayList());
    }
}
