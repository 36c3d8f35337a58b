package com.bytedance.sdk.open.aweme.common.model;

/**
 * STAND-IN for the Douyin open SDK (stubs/, not shipped in the SDK's jar).
 */
public abstract class BaseReq {
}
