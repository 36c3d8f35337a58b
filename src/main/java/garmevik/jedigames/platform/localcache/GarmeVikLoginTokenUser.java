package garmevik.jedigames.platform.localcache;

import android.content.Context;

/**
 * TODO(issue 4)
 */
public class GarmeVikLoginTokenUser {
    public static void deleteToken(Context context, String token) {
    }
}
