/*
 * Runs a third-party login through the Douyin open SDK. onCreate starts an authorization request,
 * the SDK hands its reply back to this activity, and onResp sends the returned auth code to the
 * platform's third-party login endpoint. A successful server reply stores verification flags in
 * static GarmeVikSDKBean fields, notifies the platform and the game, and closes the SDK login
 * entrance. A handled authorization response ends in finish() on every path, and each failure path
 * also calls loginFail.
 */
package garmevik.jedigames.platform.douyinapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

import garmevik.jedigames.platform.GarmeVikPlatform;
import garmevik.jedigames.platform.GarmeVikPlatformLogger;
import garmevik.jedigames.platform.callback.GarmeVikRequestCallback;
import garmevik.jedigames.platform.http.GarmeVikHttpParams;
import garmevik.jedigames.platform.http.GarmeVikHttpRequest;
import garmevik.jedigames.platform.garmeVikConst.GarmeVikPlatformConst;
import garmevik.jedigames.platform.model.GarmeVikSDKBean;
import garmevik.jedigames.platform.ui.view.GarmeVikShowUi;
import garmevik.jedigames.platform.util.GarmeVikUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抖音开放平台
 */
public class DouYinEntryActivity extends Activity implements IApiEventHandler {

    /**
     * Created in onCreate and used by login and onNewIntent; onNewIntent relies on it already
     * being set.
     */
    private DouYinOpenApi douYinOpenApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册 DouYinOpenApi
        douYinOpenApi = DouYinOpenApiFactory.create(this);

        //登录
        login();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so handleIntent sees the SDK's reply
        // rather than the launch intent.
        setIntent(intent);
        // Skips handling once the activity is closing, so no response is processed after finish.
        if (!isFinishing() && !isDestroyed()) {
            douYinOpenApi.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 抖音登录
     */
    public void login() {
        // 【授权步骤一】：客户端向抖音发起授权请求
        Authorization.Request request = new Authorization.Request();
        request.scope = "user_info"; // 用户授权时必选，权限的作用域，用于判断是否需要弹出权限申请对话框
        // Names this activity as the local entry for the reply; onNewIntent passes such intents to
        // handleIntent, whose handler is this activity's onResp.
        request.callerLocalEntry = "garmevik.jedigames.platform.douyinapi.DouYinEntryActivity";

        // When authorize returns false, the activity closes at once; loginFail is not called on
        // this path.
        if (!douYinOpenApi.authorize(request)) {
            if (!isFinishing()) {
                finish();
            }
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only responses of this type are handled; any other type leaves the activity open and
        // triggers nothing.
        if (resp.getType() == 2) {
            // 【授权步骤二】：通过 resp.isSuccess 判断授权是否成功
            final Authorization.Response response = (Authorization.Response) resp;
            if (resp.isSuccess()) {
                // The auth code from the SDK is what the server receives in place of credentials;
                // it is sent with the douyin login type.
                String loginAuthCode = response.authCode;

                //将获取到的authCode发送到服务器登录
                GarmeVikHttpRequest.doPost(this, GarmeVikPlatformConst.URL_THIRD_LOGIN,
                        GarmeVikHttpParams.thirdLogin(GarmeVikSDKBean.ThirdLoginType.douyin, loginAuthCode),
                        new GarmeVikRequestCallback() {
                            @Override
                            public void onSuccess(String response) {
                                GarmeVikPlatformLogger.doLogger(GarmeVikSDKBean.ThirdLoginType.wechat + ":  " + response);
                                try {
                                    JSONObject jsonResult = new JSONObject(response);
                                    if (jsonResult.getInt("code") == 0) {

                                        // As in token login, data holds JSON as a string and is
                                        // parsed a second time.
                                        JSONObject content = new JSONObject(jsonResult.getString("data"));
                                        GarmeVikSDKBean.showCheckIdcard = content.getInt("show_check_idcard");
                                        GarmeVikSDKBean.realVerifyTips = content.getString("show_idcard_tip_msg");
                                        Log.d("garmevik", "showCheckIdcard =" + GarmeVikSDKBean.showCheckIdcard);
                                        // Required fields: getString throws JSONException when
                                        // a key is absent, which ends in the catch branch below.
                                        content.getString("token");
                                        content.getString("phone");
                                        content.getString("idcard_num");
                                        content.getString("idcard_name");
                                        content.getString("user_id");
                                        content.getString("account");
                                        //初始化
                                        GarmeVikPlatform.getInstance().loginCallback(content);
                                        content.getString("is_idcard");
                                        GarmeVikSDKBean.isForceIdcard = content.getInt("is_force_idcard");
                                        GarmeVikSDKBean.isShowIDcard = content.getInt("show_idcard");
                                        GarmeVikSDKBean.isShowBindPhone = content.getInt("show_bindphone");
                                        // After the game is notified, the entrance opened on
                                        // GarmeVikPlatform.sActivity is closed, not this activity.
                                        GarmeVikPlatform.getInstance().doCpLoginCallback(false);
                                        //关闭SDK登录相关页面
                                        GarmeVikShowUi.closeEntrance(GarmeVikPlatform.sActivity);
                                    } else {
                                        // A non-zero code reads msg, reports the failure and shows
                                        // the message; the activity is finished just below in both
                                        // branches.
                                        String mMsg = jsonResult.getString("msg");
                                        GarmeVikPlatform.getInstance().loginFail();
                                        GarmeVikUtil.showToast(DouYinEntryActivity.this, mMsg);
                                    }

                                    if (!DouYinEntryActivity.this.isFinishing()) {
                                        DouYinEntryActivity.this.finish();
                                    }
                                } catch (JSONException e) {
                                    // Reached for a malformed reply or any missing or mistyped
                                    // field; a field read after loginCallback can fail after the
                                    // platform was notified, and loginFail then follows.
                                    Toast.makeText(DouYinEntryActivity.this, "抖音登录参数异常", Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                    if (!DouYinEntryActivity.this.isFinishing()) {
                                        DouYinEntryActivity.this.finish();
                                    }
                                    GarmeVikPlatform.getInstance().loginFail();

                                }
                            }

                            @Override
                            public void onError(String error) {
                                // A request error reports failure before the toast and finish,
                                // reaching the same end state as a rejected reply.
                                GarmeVikPlatform.getInstance().loginFail();
                                //显示错误，结束登录
                                GarmeVikUtil.showToast(DouYinEntryActivity.this, error);
                                if (!DouYinEntryActivity.this.isFinishing()) {
                                    DouYinEntryActivity.this.finish();
                                }
                            }
                        });
            } else {
                // Authorization did not succeed: no server request is made, and the SDK's error
                // code and message are logged and shown.
                Log.d("garmevik", "抖音 授权失败" + resp.errorCode + resp.errorMsg);
                Toast.makeText(this, "抖音登录失败," + resp.errorMsg, Toast.LENGTH_LONG).show();
                if (!isFinishing()) {
                    finish();
                }
                GarmeVikPlatform.getInstance().loginFail();
            }
        }
    }

    /**
     * Requests from the SDK are ignored; only responses are acted on.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onErrorIntent(Intent intent) {
        // 错误数据
        Toast.makeText(this, "intent出错啦", Toast.LENGTH_LONG).show();
        // An intent the SDK cannot handle closes the activity without calling loginFail.
        finish();
    }


}
