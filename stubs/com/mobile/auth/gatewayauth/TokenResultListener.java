package com.mobile.auth.gatewayauth;

/**
 * STAND-IN for the number-auth SDK (stubs/, not shipped in the SDK's jar).
 */
public interface TokenResultListener {
    void onTokenSuccess(String ret);
    void onTokenFailed(String ret);
}
