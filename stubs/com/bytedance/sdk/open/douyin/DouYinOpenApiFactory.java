package com.bytedance.sdk.open.douyin;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

/**
 * STAND-IN for the Douyin open SDK's entry point (stubs/, not shipped in the SDK's jar).
 * authorize keeps the request as the one the Douyin app has been asked (lastRequest); the Douyin
 * app's reply is an intent to the caller's entry activity with the EXTRA_* extras below, which
 * handleIntent reads into an Authorization.Response.
 */
public class DouYinOpenApiFactory {
    /** The reply's extras: the error code (0 = approved), its message, the auth code, the scopes. */
    public static final String EXTRA_ERROR_CODE = "douyin_error_code";
    public static final String EXTRA_ERROR_MSG = "douyin_error_msg";
    public static final String EXTRA_AUTH_CODE = "douyin_auth_code";
    public static final String EXTRA_GRANTED_PERMISSIONS = "douyin_granted_permissions";

    private static Authorization.Request sLastRequest;

    /** The Douyin app is played by the caller (a test), so the client key is not checked. */
    public static void init(DouYinOpenConfig config) {
    }

    public static DouYinOpenApi create(Activity activity) {
        return new Api();
    }

    /** The last request the Douyin app was asked to authorize, or null. */
    public static Authorization.Request lastRequest() {
        return sLastRequest;
    }

    private static class Api implements DouYinOpenApi {
        @Override
        public boolean authorize(Authorization.Request request) {
            sLastRequest = request;
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IApiEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_ERROR_CODE)) {
                handler.onErrorIntent(intent);
                return false;
            }
            Authorization.Response response = new Authorization.Response();
            response.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
            response.errorMsg = intent.getStringExtra(EXTRA_ERROR_MSG);
            response.authCode = intent.getStringExtra(EXTRA_AUTH_CODE);
            response.grantedPermissions = intent.getStringExtra(EXTRA_GRANTED_PERMISSIONS);
            handler.onResp(response);
            return true;
        }
    }
}
