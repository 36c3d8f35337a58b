package garmevik.jedigames.platform;

import android.app.Activity;

import garmevik.jedigames.platform.callback.GarmeVikPayCallback;
import garmevik.jedigames.platform.callback.GarmeVikSDKListener;
import garmevik.jedigames.platform.model.GarmeVikUserInfo;
import garmevik.jedigames.platform.model.HuChipayInfo;

import org.json.JSONObject;

/**
 * TODO(issue 4)
 */
public class GarmeVikPlatform {
    public static Activity sActivity;
    public static GarmeVikUserInfo mUserInfo;
    private static GarmeVikPlatform sInstance;

    public static GarmeVikPlatform getInstance() {
        if (sInstance == null) {
            sInstance = new GarmeVikPlatform();
        }
        return sInstance;
    }

    public void init(Activity activity, GarmeVikSDKListener listener) {
    }

    public void login() {
    }

    public void loginCallback(JSONObject data) {
    }

    public void doCpLoginCallback(boolean b) {
    }

    public void showNotice() {
    }

    public void callback2CP() {
    }

    public void loginFail() {
    }

    public void doLogout() {
    }

    public void doPay(HuChipayInfo info, GarmeVikPayCallback callback) {
    }

    public void reportAction(int actionId, String action, String timeStamp) {
    }
}
