package garmevik.jedigames.platform.localcache;

import android.content.Context;

import java.util.Map;

/**
 * TODO(issue 4)
 */
public class GarmeVikLoginUIUser {
    public static void writeLocalUser(Context context, String account, String password, String date, String phone,
                                      String idCardNumber, String idCardName, String token, String userId) {
    }

    public static void updateLocalUserInfo(Context context, String account, String loginType, String token) {
    }

    public static void delLocalUser(Context context, String account) {
    }

    public static void checkDeleteIsLastAccount(Context context, String account) {
    }

    /** The last saved account ("account", "userId", "token"), or null. */
    public static Map<String, String> getLastUser(Context context) {
        return null;
    }
}
