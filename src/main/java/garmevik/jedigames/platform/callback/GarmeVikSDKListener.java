package garmevik.jedigames.platform.callback;

import garmevik.jedigames.platform.model.GarmeVikUserInfo;

/**
 * What the game hears of the SDK: it hands one in to GarmeVikPlatform.init.
 */
public interface GarmeVikSDKListener {
    void onLoginSuccess(GarmeVikUserInfo userInfo);

    void onLoginFail();

    void onLogout();
}
