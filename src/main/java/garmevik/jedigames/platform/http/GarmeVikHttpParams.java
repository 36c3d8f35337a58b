/*
 * Builds the form maps that GarmeVikHttpRequest.doPost sends to the server. Every builder starts
 * from base(), which stamps game id, app key, SDK version and the current time, then adds its own
 * request's fields. Values the callers don't pass are read from GarmeVikSDKBean when the map is
 * built, not when it is sent. Each call returns a new HashMap, so key order in the posted form is
 * not fixed, and a null value stays in the map and is sent as the text "null".
 */
package garmevik.jedigames.platform.http;

import garmevik.jedigames.platform.model.GarmeVikSDKBean;
import garmevik.jedigames.platform.model.HuChipayInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Form parameters of each request to the SDK's server. What the callers don't pass comes from
 * GarmeVikSDKBean.
 */
public class GarmeVikHttpParams {

    private static Map<String, String> base() {
        Map<String, String> params = new HashMap<>();
        params.put("game_id", GarmeVikSDKBean.gameID);
        params.put("app_key", GarmeVikSDKBean.appKey);
        params.put("sdk_version", GarmeVikSDKBean.sdk_version);
        // Unix seconds by integer division, e.g. 1234567890 ms gives "1234567"; the server gets it
        // as text.
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        return params;
    }

    public static Map<String, String> tokenLogin(String account, String userId, String token) {
        Map<String, String> params = base();
        params.put("account", account);
        params.put("user_id", userId);
        params.put("token", token);
        return params;
    }

    public static Map<String, String> thirdLogin(GarmeVikSDKBean.ThirdLoginType type, String code) {
        Map<String, String> params = base();
        // The enum constant's name goes as the type, e.g. ThirdLoginType.wechat sends "wechat".
        params.put("type", type.name());
        params.put("code", code);
        return params;
    }

    /**
     * An SMS code of a purpose (type): 2 find password, 3 bind phone, 4 login.
     */
    public static Map<String, String> phoneCode(int type, String phone, String account, String token) {
        Map<String, String> params = base();
        params.put("type", String.valueOf(type));
        params.put("phone", phone);
        params.put("account", account);
        params.put("token", token);
        return params;
    }

    /**
     * Unlike phoneCode, this sends no account and no token, only phone, code and the caller's
     * type.
     */
    public static Map<String, String> phoneCodeLogin(String phone, String code, int type) {
        Map<String, String> params = base();
        params.put("phone", phone);
        params.put("code", code);
        params.put("type", String.valueOf(type));
        return params;
    }

    /**
     * The SMS code that unbinding the account's phone asks for (type 5).
     */
    public static Map<String, String> phoneCodeWithoutToken(String token, String phone) {
        Map<String, String> params = base();
        // The type is fixed at 5 here; unlike phoneCode, no account is sent.
        params.put("type", "5");
        params.put("token", token);
        params.put("phone", phone);
        return params;
    }

    /**
     * Same three keys as bindPhone, but code comes first in the arguments; only the endpoint the
     * caller posts to tells the two apart.
     */
    public static Map<String, String> unbindPhone(String code, String phone, String token) {
        Map<String, String> params = base();
        params.put("code", code);
        params.put("phone", phone);
        params.put("token", token);
        return params;
    }

    /**
     * Argument order is phone, code, token, unlike unbindPhone's code, phone, token.
     */
    public static Map<String, String> bindPhone(String phone, String code, String token) {
        Map<String, String> params = base();
        params.put("phone", phone);
        params.put("code", code);
        params.put("token", token);
        return params;
    }

    public static Map<String, String> realIdCard(String account, String name, String idCard, String token) {
        Map<String, String> params = base();
        params.put("account", account);
        // The holder's name and number go under idcard_name and idcard_num.
        params.put("idcard_name", name);
        params.put("idcard_num", idCard);
        params.put("token", token);
        return params;
    }

    public static Map<String, String> deleteAccount(String idCard) {
        Map<String, String> params = base();
        params.put("idcard_num", idCard);
        // The token is read at build time; doLogout sets currentToken to "", so after logout this
        // sends an empty token.
        params.put("token", GarmeVikSDKBean.currentToken);
        return params;
    }

    /**
     * With an empty password only the code is checked; with one, the password is set.
     */
    public static Map<String, String> foundPassword(String account, String password, String code) {
        Map<String, String> params = base();
        params.put("account", account);
        params.put("password", password);
        params.put("code", code);
        return params;
    }

    public static Map<String, String> unvsLogin() {
        Map<String, String> params = base();
        // GarmeVikSDKBean.phoneLoginToken must be set before this is built; a null is sent as
        // "null".
        params.put("unvs_token", GarmeVikSDKBean.phoneLoginToken);
        return params;
    }

    public static Map<String, String> pay(HuChipayInfo info) {
        Map<String, String> params = base();
        // The token comes from the session, while user_id comes from the order itself.
        params.put("token", GarmeVikSDKBean.currentToken);
        params.put("user_id", info.user_id);
        params.put("goods_id", info.goods_id);
        params.put("goods_name", info.goods_name);
        // The float becomes text with String.valueOf: 6f gives "6.0", 0.99f gives "0.99", and
        // 12345678f gives "1.2345678E7".
        params.put("amount", String.valueOf(info.amount));
        params.put("game_trade_no", info.game_trade_no);
        params.put("server_id", info.server_id);
        params.put("server_name", info.server_name);
        params.put("role_id", info.role_id);
        params.put("role_name", info.role_name);
        params.put("role_level", String.valueOf(info.role_level));
        return params;
    }

    public static Map<String, String> reportAction(int actionId, String action, String timeStamp) {
        Map<String, String> params = base();
        params.put("token", GarmeVikSDKBean.currentToken);
        params.put("action_id", String.valueOf(actionId));
        params.put("action", action);
        // ts is the caller's own timestamp text, sent beside base()'s time.
        params.put("ts", timeStamp);
        return params;
    }
}
