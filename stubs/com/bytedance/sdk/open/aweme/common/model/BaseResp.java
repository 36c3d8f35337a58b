package com.bytedance.sdk.open.aweme.common.model;

/**
 * STAND-IN for the Douyin open SDK (stubs/, not shipped in the SDK's jar).
 */
public abstract class BaseResp {
    public int errorCode;
    public String errorMsg;

    public abstract int getType();

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
