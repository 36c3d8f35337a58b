package com.mobile.auth.gatewayauth;

import android.content.Context;

/**
 * STAND-IN for the number-auth SDK (stubs/, not shipped in the SDK's jar).
 * TODO(issue 5): the behaviour.
 */
public class PhoneNumberAuthHelper {
    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return null;
    }

    public Reporter getReporter() {
        return new Reporter();
    }

    public static class Reporter {
        public void setLoggerEnable(boolean enable) {
        }
    }

    public void setAuthSDKInfo(String secret) {
    }

    public void checkEnvAvailable(int type) {
    }

    public void accelerateLoginPage(int timeout, PreLoginResultListener listener) {
    }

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
    }

    public void getLoginToken(Context context, int timeout) {
    }

    public void quitLoginPage() {
    }
}
