// Stand-in for the maker's user id helper: this install's id, made once and kept in SharedPreferences.
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class xm {
    public static String u(Context context) {
        SharedPreferences sp = context.getSharedPreferences("xm", Context.MODE_PRIVATE);
        String id = sp.getString("user_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("user_id", id).commit();
        }
        return id;
    }
}
