package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * STAND-IN for the Aliyun number-auth SDK's PhoneNumberAuthHelper (stubs/, not shipped in the
 * SDK's jar). The carrier it asks is the phone itself: the number is the one the device reports for
 * its SIM (TelephonyManager.getLine1Number()). Every answer comes through the listeners later, on
 * the main thread. The token is "unvs:" + Base64 of that number, which the server stand-in decodes.
 * The auth page is not drawn: getLoginToken answers at once, as if the user had confirmed it.
 */
public class PhoneNumberAuthHelper {
    /** The environment check passed: the device has a number to log in with. */
    public static final String CODE_ENV_OK = "600024";
    /** getLoginToken: the token for the number. */
    public static final String CODE_TOKEN = "600000";
    /** The stand-in's failure: the device reports no number of its own. */
    public static final String CODE_NO_NUMBER = "600099";
    private static final String VENDOR = "device";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final TokenResultListener checkListener;
    private TokenResultListener authListener;
    private String number;
    private final Reporter reporter = new Reporter();

    private PhoneNumberAuthHelper(Context context, TokenResultListener checkListener) {
        this.context = context.getApplicationContext();
        this.checkListener = checkListener;
    }

    /** A helper for that context; the listener hears the environment check. */
    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(context, listener);
    }

    public Reporter getReporter() {
        return reporter;
    }

    /** The stand-in logs nothing, so there is nothing to switch off. */
    public static class Reporter {
        public void setLoggerEnable(boolean enable) {
        }
    }

    /** The device is its own carrier: no key is checked. */
    public void setAuthSDKInfo(String secret) {
    }

    /** Answers the check listener: CODE_ENV_OK when the device reports its number. */
    public void checkEnvAvailable(int type) {
        final String found = deviceNumber();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (found != null) {
                    checkListener.onTokenSuccess(answer(CODE_ENV_OK, "终端支持认证", null));
                } else {
                    checkListener.onTokenFailed(answer(CODE_NO_NUMBER, "未取到本机号码", null));
                }
            }
        });
    }

    /** Pre-fetches the number that getLoginToken will use. */
    public void accelerateLoginPage(int timeout, final PreLoginResultListener listener) {
        final String found = deviceNumber();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                number = found;
                if (found != null) {
                    listener.onTokenSuccess(VENDOR);
                } else {
                    listener.onTokenFailed(VENDOR, answer(CODE_NO_NUMBER, "未取到本机号码", null));
                }
            }
        });
    }

    /** The auth page is not drawn, so its settings, views and clicks are not kept. */
    public void setUIClickListener(AuthUIControlClickListener listener) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void removePrivacyAuthRegisterViewConfig() {
    }

    public void removePrivacyRegisterXmlConfig() {
    }

    public void addAuthRegistViewConfig(String name, AuthRegisterViewConfig config) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void setAuthListener(TokenResultListener listener) {
        authListener = listener;
    }

    /**
     * Answers the auth listener with a token for the
     * pre-fetched number, or for the device's number when none was pre-fetched.
     */
    public void getLoginToken(Context context, int timeout) {
        final TokenResultListener listener = authListener;
        final String found = number != null ? number : deviceNumber();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (found != null) {
                    String token = "unvs:" + Base64.encodeToString(found.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                    listener.onTokenSuccess(answer(CODE_TOKEN, "获取token成功", token));
                } else {
                    listener.onTokenFailed(answer(CODE_NO_NUMBER, "未取到本机号码", null));
                }
            }
        });
    }

    /** No page was drawn, so there is none to close. */
    public void quitLoginPage() {
    }

    private String deviceNumber() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String line1 = telephony.getLine1Number();
        return TextUtils.isEmpty(line1) ? null : line1;
    }

    private static String answer(String code, String msg, String token) {
        try {
            JSONObject json = new JSONObject().put("code", code).put("msg", msg);
            if (token != null) {
                json.put("token", token);
            }
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
