package com.mobile.auth.gatewayauth;

/**
 * STAND-IN for the number-auth SDK (stubs/, not shipped in the SDK's jar).
 */
public interface AuthUIControlClickListener {
    void onClick(String code, android.content.Context context, String jsonObj);
}
