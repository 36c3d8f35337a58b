package com.mobile.auth.gatewayauth.model;

/**
 * STAND-IN for the number-auth SDK (stubs/, not shipped in the SDK's jar).
 * TODO(issue 5): parse the listener's JSON text.
 */
public class TokenRet {
    private String code;
    private String token;

    public static TokenRet fromJson(String json) {
        return new TokenRet();
    }

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
