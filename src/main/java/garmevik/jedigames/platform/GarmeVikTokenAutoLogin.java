/*
 * Signs a user in again with a saved token by posting the account, user id and token to the
 * token-login endpoint and handling the reply in a callback. On a reply with code 0, it stores the
 * server's verification flags in static GarmeVikSDKBean fields, notifies the platform and then the
 * game, and saves the new token in the local user cache. On any other code or a request error, it
 * shows the message, opens the login entrance and reports a failed login to the platform.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.util.Log;

import garmevik.jedigames.platform.callback.GarmeVikRequestCallback;
import garmevik.jedigames.platform.http.GarmeVikHttpParams;
import garmevik.jedigames.platform.http.GarmeVikHttpRequest;
import garmevik.jedigames.platform.garmeVikConst.GarmeVikPlatformConst;
import garmevik.jedigames.platform.localcache.GarmeVikLoginUIUser;
import garmevik.jedigames.platform.model.GarmeVikSDKBean;
import garmevik.jedigames.platform.ui.view.GarmeVikShowUi;
import garmevik.jedigames.platform.util.GarmeVikUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GarmeVikTokenAutoLogin {
    /**
     * token 登录
     */
    public static void autoLoginWithToken(final Activity activity, Map<String, String> data) {
        // Reads the keys "account", "userId" and "token" from data; a missing key passes null to
        // tokenLogin.
        GarmeVikHttpRequest.doPost(activity, GarmeVikPlatformConst.URL_TOKEN_LOGIN,
                GarmeVikHttpParams.tokenLogin(data.get("account"),
                        data.get("userId"),
                        data.get("token")),

                new GarmeVikRequestCallback() {
                    @Override
                    public void onSuccess(String response) throws JSONException {
                        GarmeVikPlatformLogger.doLogger(response);
                        JSONObject jo = new JSONObject(response);
                        if (jo.getInt("code") == 0) {
                            // The data field holds JSON as a string, so it is read with getString
                            // and parsed a second time.
                            JSONObject content = new JSONObject(jo.getString("data"));
                            GarmeVikSDKBean.showCheckIdcard = content.getInt("show_check_idcard");
                            GarmeVikSDKBean.realVerifyTips = content.getString("show_idcard_tip_msg");
                            Log.d("garmevik", "showCheckIdcard =" + GarmeVikSDKBean.showCheckIdcard);
                            // Account and token are read before any callback, so a reply missing
                            // either throws JSONException out of onSuccess before the platform is
                            // notified.
                            String mAccount = content.getString("account");
                            String mToken = content.getString("token");
                            // The value is unused; the call only makes user_id required, since
                            // getString throws JSONException when the key is absent.
                            content.getString("user_id");
                            //初始化
                            GarmeVikPlatform.getInstance().loginCallback(content);
                            content.getString("is_idcard");
                            // The ID-card and phone-binding flags are stored after loginCallback
                            // but before doCpLoginCallback, so they are already set when the game
                            // is told about the login.
                            GarmeVikSDKBean.isForceIdcard = content.getInt("is_force_idcard");
                            GarmeVikSDKBean.isShowIDcard = content.getInt("show_idcard");
                            GarmeVikSDKBean.isShowBindPhone = content.getInt("show_bindphone");
                            GarmeVikPlatform.getInstance().doCpLoginCallback(false);
                            //保存缓存
                            GarmeVikLoginUIUser.updateLocalUserInfo(activity, mAccount, "token", mToken);
                        } else {
                            String mMsg = jo.getString("msg");
                            //token登录失败，即自动登录失败，弹出登录大厅
                            GarmeVikUtil.showToast(activity, mMsg);
                            GarmeVikShowUi.showEntrance(activity);
                            GarmeVikPlatform.getInstance().loginFail();

                        }
                    }

                    @Override
                    public void onError(String error) {
                        //token登录失败，即自动登录失败，弹出登录大厅
                        GarmeVikUtil.showToast(activity, error);
                        GarmeVikShowUi.showEntrance(activity);
                        GarmeVikPlatform.getInstance().loginFail();
                    }
                });
    }
}
