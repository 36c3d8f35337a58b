package com.mobile.auth.gatewayauth;

/**
 * STAND-IN for the number-auth SDK (stubs/, not shipped in the SDK's jar).
 */
public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);
    void onTokenFailed(String vendor, String ret);
}
