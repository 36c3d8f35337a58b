package com.bytedance.sdk.open.douyin;

/**
 * STAND-IN for the Douyin open SDK (stubs/, not shipped in the SDK's jar).
 * TODO(issue 5): the behaviour.
 */
public class DouYinOpenConfig {
    public final String clientKey;

    public DouYinOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
