package garmevik.jedigames.platform;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import garmevik.jedigames.platform.callback.GarmeVikPayCallback;
import garmevik.jedigames.platform.callback.GarmeVikRequestCallback;
import garmevik.jedigames.platform.callback.GarmeVikSDKListener;
import garmevik.jedigames.platform.garmeVikConst.GarmeVikPlatformConst;
import garmevik.jedigames.platform.http.GarmeVikHttpParams;
import garmevik.jedigames.platform.http.GarmeVikHttpRequest;
import garmevik.jedigames.platform.localcache.GarmeVikLoginTokenUser;
import garmevik.jedigames.platform.localcache.GarmeVikLoginUIUser;
import garmevik.jedigames.platform.model.GarmeVikSDKBean;
import garmevik.jedigames.platform.model.GarmeVikUserInfo;
import garmevik.jedigames.platform.model.HuChipayInfo;
import garmevik.jedigames.platform.ui.activity.GarmeVikNotice;
import garmevik.jedigames.platform.ui.dialog.GarmeVikActivityQuickLogin;
import garmevik.jedigames.platform.ui.dialog.GarmeVikActivityRealVerify;
import garmevik.jedigames.platform.ui.view.GarmeVikShowUi;
import garmevik.jedigames.platform.util.GarmeVikUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's entry for the game: init with the game's activity and listener, then login. Every
 * login route ends in loginCallback (the session) and doCpLoginCallback (real name, notice, game).
 */
public class GarmeVikPlatform {
    public static Activity sActivity;
    public static GarmeVikUserInfo mUserInfo;
    private static GarmeVikPlatform sInstance;
    private GarmeVikSDKListener mListener;

    public static GarmeVikPlatform getInstance() {
        if (sInstance == null) {
            sInstance = new GarmeVikPlatform();
        }
        return sInstance;
    }

    public void init(Activity activity, GarmeVikSDKListener listener) {
        sActivity = activity;
        mListener = listener;
        GarmeVikActivityQuickLogin.getInstance().init(activity);
        // GarmeVikApplication stores a missing id as the text "null".
        GarmeVikSDKBean.ThirdLoginType.wechat.setValue(isConfigured(GarmeVikSDKBean.wechatId));
        GarmeVikSDKBean.ThirdLoginType.douyin.setValue(isConfigured(GarmeVikSDKBean.douyinId));
    }

    private static boolean isConfigured(String id) {
        return !TextUtils.isEmpty(id) && !"null".equals(id);
    }

    /**
     * A saved account logs in silently with its token; without one the login entrance opens.
     */
    public void login() {
        Map<String, String> lastUser = GarmeVikLoginUIUser.getLastUser(sActivity);
        if (lastUser != null) {
            GarmeVikTokenAutoLogin.autoLoginWithToken(sActivity, lastUser);
        } else {
            GarmeVikShowUi.showEntrance(sActivity);
        }
    }

    /**
     * The session from a login answer's data, and the saved account for the next login.
     */
    public void loginCallback(JSONObject data) {
        mUserInfo = new GarmeVikUserInfo(data);
        GarmeVikSDKBean.currentAccont = mUserInfo.getUserAccount();
        GarmeVikSDKBean.currentUserId = mUserInfo.getUserId();
        GarmeVikSDKBean.currentToken = mUserInfo.getUserToken();
        GarmeVikSDKBean.currentPhoneNumber = mUserInfo.getmPhoneNumber();
        GarmeVikSDKBean.currentIDCardName = mUserInfo.getmIDCardName();
        GarmeVikSDKBean.currentIDCardNumber = mUserInfo.getmIDCardNumber();
        GarmeVikSDKBean.isLogined = true;
        GarmeVikSDKBean.isFirstLogin = false;
        GarmeVikSDKBean.sLastLoginAccount = mUserInfo.getUserAccount();
        GarmeVikLoginUIUser.writeLocalUser(sActivity, mUserInfo.getUserAccount(), GarmeVikSDKBean.currentPassword,
                GarmeVikUtil.getStringDate(), mUserInfo.getmPhoneNumber(), mUserInfo.getmIDCardNumber(),
                mUserInfo.getmIDCardName(), mUserInfo.getUserToken(), mUserInfo.getUserId());
    }

    /**
     * Runs after loginCallback and the id-card flags: the real-name dialog when the server asks for
     * real-name data that the account lacks, else the notice.
     */
    public void doCpLoginCallback(boolean b) {
        if (GarmeVikSDKBean.isShowIDcard == 1
                && ("0".equals(mUserInfo.getIsIdcard()) || TextUtils.isEmpty(GarmeVikSDKBean.currentIDCardName))) {
            new GarmeVikActivityRealVerify(sActivity).show();
        } else {
            showNotice();
        }
    }

    /**
     * The notice page when the login carries one (it reports the login when it closes), else the
     * login goes to the game at once.
     */
    public void showNotice() {
        if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getNoticeUrl())) {
            sActivity.startActivity(new Intent(sActivity, GarmeVikNotice.class));
        } else {
            callback2CP();
        }
    }

    public void callback2CP() {
        mListener.onLoginSuccess(mUserInfo);
    }

    public void loginFail() {
        mListener.onLoginFail();
    }

    /**
     * Ends the session and forgets its saved token, so that the next login shows the entrance.
     */
    public void doLogout() {
        GarmeVikLoginTokenUser.deleteToken(sActivity, GarmeVikSDKBean.currentToken);
        mUserInfo = null;
        GarmeVikSDKBean.isLogined = false;
        GarmeVikSDKBean.currentAccont = "";
        GarmeVikSDKBean.currentUserId = "";
        GarmeVikSDKBean.currentToken = "";
        GarmeVikSDKBean.currentPhoneNumber = "";
        GarmeVikSDKBean.currentIDCardName = "";
        GarmeVikSDKBean.currentIDCardNumber = "";
        mListener.onLogout();
    }

    /**
     * Sends the order with the user's token; the callback gets the server's code and message, a
     * refused order's too. A failed request gets -1 and the error text.
     */
    public void doPay(HuChipayInfo info, final GarmeVikPayCallback callback) {
        GarmeVikHttpRequest.doPost(sActivity, GarmeVikPlatformConst.URL_PAY, GarmeVikHttpParams.pay(info),
                new GarmeVikRequestCallback() {
                    @Override
                    public void onSuccess(String response) throws JSONException {
                        GarmeVikPlatformLogger.doLogger(response);
                        JSONObject jo = new JSONObject(response);
                        callback.callback(jo.getInt("code"), jo.getString("msg"));
                    }

                    @Override
                    public void onError(String error) {
                        callback.callback(-1, error);
                    }
                });
    }

    /**
     * Reports a user action to the server; the answer changes nothing.
     */
    public void reportAction(int actionId, String action, String timeStamp) {
        GarmeVikHttpRequest.doPost(sActivity, GarmeVikPlatformConst.URL_REPORT,
                GarmeVikHttpParams.reportAction(actionId, action, timeStamp), new GarmeVikRequestCallback() {
                    @Override
                    public void onSuccess(String response) {
                        GarmeVikPlatformLogger.doLogger(response);
                    }

                    @Override
                    public void onError(String error) {
                        GarmeVikPlatformLogger.doLogger(error);
                    }
                });
    }
}
