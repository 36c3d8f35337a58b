package com.dortavia.xingzhan.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import garmevik.jedigames.platform.GarmeVikPlatform;
import garmevik.jedigames.platform.callback.GarmeVikSDKListener;
import garmevik.jedigames.platform.model.GarmeVikSDKBean;
import garmevik.jedigames.platform.model.GarmeVikUserInfo;
import garmevik.jedigames.platform.ui.activity.GarmeVikSecondActivity;

/**
 * The example game's activity: starts the SDK, asks for a login and, once logged in, opens the
 * SDK's demo screen with the user id.
 */
public class GameActivity extends Activity implements GarmeVikSDKListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The game's own package id: the agreement page's address is the game id and this.
        GarmeVikSDKBean.packageId = "01";
        GarmeVikPlatform.getInstance().init(this, this);
        GarmeVikPlatform.getInstance().login();
    }

    @Override
    public void onLoginSuccess(GarmeVikUserInfo userInfo) {
        Intent intent = new Intent(this, GarmeVikSecondActivity.class);
        intent.putExtra("userId", userInfo.getUserId());
        startActivity(intent);
    }

    @Override
    public void onLoginFail() {
    }

    @Override
    public void onLogout() {
        GarmeVikPlatform.getInstance().login();
    }
}
