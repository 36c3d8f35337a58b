package garmevik.jedigames.platform.localcache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;

/**
 * The saved login tokens: they live with the accounts in GarmeVikLoginUIUser's store.
 */
public class GarmeVikLoginTokenUser {
    /** Forgets the token wherever an account holds it; that account no longer logs in by itself. */
    public static void deleteToken(Context context, String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        SharedPreferences prefs = GarmeVikLoginUIUser.prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().endsWith("/token") && token.equals(entry.getValue())) {
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
    }
}
