package com.bytedance.sdk.open.douyin;

/**
 * STAND-IN for the Douyin open SDK (stubs/, not shipped in the SDK's jar): the app's client key.
 */
public class DouYinOpenConfig {
    public final String clientKey;

    public DouYinOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
