package com.dortavia.xingzhan.demo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import garmevik.jedigames.platform.wxapi.GarmevikWXEntryActivity;

/**
 * The activity WeChat answers to (<package>.wxapi.WXEntryActivity): started by the SDK's WeChat
 * button it asks WeChat for a login; WeChat's reply comes back to it and goes to the SDK.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GarmevikWXEntryActivity.getInstance().regToWx(this);
        if (getIntent().getExtras() == null) {
            GarmevikWXEntryActivity.getInstance().wxLogin();
        } else {
            GarmevikWXEntryActivity.getInstance().onNewIntent(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        GarmevikWXEntryActivity.getInstance().onNewIntent(this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        GarmevikWXEntryActivity.getInstance().onResp(resp);
    }

    @Override
    protected void onDestroy() {
        GarmevikWXEntryActivity.getInstance().unregister();
        super.onDestroy();
    }
}
