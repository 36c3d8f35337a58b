package com.bytedance.sdk.open.douyin;

import android.app.Activity;

import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

/**
 * STAND-IN for the Douyin open SDK (stubs/, not shipped in the SDK's jar).
 * TODO(issue 5): the behaviour.
 */
public class DouYinOpenApiFactory {
    public static void init(DouYinOpenConfig config) {
    }

    public static DouYinOpenApi create(Activity activity) {
        return null;
    }
}
