// Stand-in for the maker's analytics wrapper (its server can't be had here): each event and user
// property is written, with all its values, to the log under the tag "wz" in the server's place.
package unnamed;

import android.content.Context;
import android.util.Log;

public class wz {
    private static final String TAG = "wz";

    public static void sendPurchaseEvent(double valueToSum, String currency, String productId) {
        Log.i(TAG, "purchase value=" + valueToSum + " currency=" + currency + " product=" + productId);
    }

    public static void sendEvent(String eventName, String jsonData) {
        Log.i(TAG, "event " + eventName + " " + jsonData);
    }

    public static void e(Context context, String key, String value) {
        Log.i(TAG, "user_property " + key + "=" + value);
    }
}
