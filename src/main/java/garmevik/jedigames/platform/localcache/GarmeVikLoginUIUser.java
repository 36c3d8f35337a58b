package garmevik.jedigames.platform.localcache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The accounts saved on this device, in the app's private SharedPreferences: per account its user
 * id and login token (keys "account/userId", "account/token"), and "last", the account that logged
 * in last. Only these are read back, so the other details the callers hand in are not kept.
 */
public class GarmeVikLoginUIUser {
    static final String PREFS = "garmevik_accounts";
    static final String LAST = "last";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void writeLocalUser(Context context, String account, String password, String date, String phone,
                                      String idCardNumber, String idCardName, String token, String userId) {
        prefs(context).edit()
                .putString(account + "/userId", userId)
                .putString(account + "/token", token)
                .putString(LAST, account)
                .apply();
    }

    /** After a token login: the account's new token; it becomes the last account. */
    public static void updateLocalUserInfo(Context context, String account, String loginType, String token) {
        prefs(context).edit()
                .putString(account + "/token", token)
                .putString(LAST, account)
                .apply();
    }

    public static void delLocalUser(Context context, String account) {
        prefs(context).edit()
                .remove(account + "/userId")
                .remove(account + "/token")
                .apply();
    }

    /** A deleted account that was the last one leaves no last account. */
    public static void checkDeleteIsLastAccount(Context context, String account) {
        SharedPreferences prefs = prefs(context);
        if (TextUtils.equals(prefs.getString(LAST, null), account)) {
            prefs.edit().remove(LAST).apply();
        }
    }

    /** The last saved account ("account", "userId", "token"), or null when none has a token. */
    public static Map<String, String> getLastUser(Context context) {
        SharedPreferences prefs = prefs(context);
        String account = prefs.getString(LAST, null);
        if (account == null) {
            return null;
        }
        String token = prefs.getString(account + "/token", null);
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        Map<String, String> user = new HashMap<>();
        user.put("account", account);
        user.put("userId", prefs.getString(account + "/userId", null));
        user.put("token", token);
        return user;
    }
}
