/*
 * Drives WeChat OAuth login and share callbacks on behalf of a host Activity through one shared
 * instance. regToWx must run first: it stores the activity, creates the WeChat API handle, listens
 * for the WeChat refresh broadcast and shows a loading screen. wxLogin sends the auth request.
 * onNewIntent hands the activity's intent to the SDK, which calls back onResp. onResp exchanges
 * the auth code with the platform server, stores the returned flags in GarmeVikSDKBean and
 * notifies GarmeVikPlatform. Nearly every path ends by finishing the host activity, and unregister
 * undoes the receiver registration from regToWx.
 */
package garmevik.jedigames.platform.wxapi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import garmevik.jedigames.platform.GarmeVikPlatform;
import garmevik.jedigames.platform.GarmeVikPlatformLogger;
import garmevik.jedigames.platform.callback.GarmeVikRequestCallback;
import garmevik.jedigames.platform.http.GarmeVikHttpParams;
import garmevik.jedigames.platform.http.GarmeVikHttpRequest;
import garmevik.jedigames.platform.garmeVikConst.GarmeVikPlatformConst;
import garmevik.jedigames.platform.model.GarmeVikSDKBean;
import garmevik.jedigames.platform.ui.view.GarmeVikShowUi;
import garmevik.jedigames.platform.util.GarmeVikRESFinder;
import garmevik.jedigames.platform.util.GarmeVikUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields api and mActivity are set only by regToWx, so every other method acts on the activity
 * passed in the most recent regToWx call.
 */
public class GarmevikWXEntryActivity {
    /**
     * Read once from GarmeVikSDKBean.wechatId when the class initializes, so a wechatId assigned
     * after that is not picked up.
     */
    private static final String APP_ID = GarmeVikSDKBean.wechatId;
    private IWXAPI api;
    private Activity mActivity;
    private static GarmevikWXEntryActivity sInstance = null;

    /**
     * The instance is created on the first call and the same one is returned afterwards.
     */
    public static GarmevikWXEntryActivity getInstance() {
        if (sInstance == null) {
            sInstance = new GarmevikWXEntryActivity();
        }
        return sInstance;
    }

    /**
     * 微信登录接口
     */
    public void wxLogin() {
        // A null api means regToWx has not run. When WeChat is not installed, the host is closed
        // at once because no response will ever arrive.
        if (api == null || !api.isWXAppInstalled()) {
            GarmeVikUtil.showToast(mActivity, "请先安装微信");
            mActivity.finish();
            return;
        }

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";

        // When sendReq reports false, no onResp will follow, so the waiting activity is closed
        // instead of staying on the loading screen.
        boolean result = api.sendReq(req);
        Log.d("GarmevikWXEntryActivity ", "sendReq result:" + result);
        if (!result && !mActivity.isFinishing()) {
            mActivity.finish();
        }

    }

    /**
     * On each ACTION_REFRESH_WXAPP broadcast this registers APP_ID with WeChat again, and a failed
     * registration closes the host.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean result = api.registerApp(APP_ID);
            if (!result && !mActivity.isFinishing()) {
                mActivity.finish();
            }
            Log.d("GarmevikWXEntryActivity ", "register result:" + result);
        }
    };
    public void regToWx(final Activity activity) {
        mActivity = activity;
        // In createWXAPI, the third argument true turns on the SDK's signature check of the WeChat
        // app.
        api = WXAPIFactory.createWXAPI(activity, APP_ID,true);
        activity.registerReceiver(broadcastReceiver, new IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP));

        // The loading layout is looked up by name at runtime rather than through a generated R
        // field.
        activity.setContentView(GarmeVikRESFinder.getId(activity, "layout", "garmevik_http_loading"));
        // Any touch on the window finishes the activity, so the user can leave while waiting.
        // Returning true consumes the event.
        activity.getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                activity.finish();
                return true;
            }
        });

    }

    /**
     * Must be paired with regToWx on the same activity, because Android throws
     * IllegalArgumentException when unregistering a receiver that was never registered.
     */
    public void unregister() {
        mActivity.unregisterReceiver(broadcastReceiver);
    }

    public void onNewIntent(IWXAPIEventHandler handler) {
        // Parses mActivity.getIntent(), so whatever intent is currently set on the host is what
        // the SDK reads. A false result means the intent held nothing WeChat could dispatch.
        boolean result = api.handleIntent(mActivity.getIntent(), handler);
        if (!result && !mActivity.isFinishing()) {
            mActivity.finish();
        }
        Log.d("GarmevikWXEntryActivity ", "handleIntent result:" + result);
    }


    public void onResp(BaseResp resp) {
        Log.d("GarmevikWXEntryActivity ", "onResp");
        // Only two response types are handled: auth responses here, and share responses, which
        // simply close the activity. Any other type does nothing.
        if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH){
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            // Error codes not listed below match no case, so no toast is shown and the activity is
            // left open.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_BAN:
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                case BaseResp.ErrCode.ERR_COMM:
                    GarmeVikUtil.showToast(mActivity, "登录失败:" + resp.errCode + " " + resp.errStr);
                    if (!mActivity.isFinishing()) {
                        mActivity.finish();
                    }
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    GarmeVikUtil.showToast(mActivity, "取消登录");
                    if (!mActivity.isFinishing()) {
                        mActivity.finish();
                    }
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // This one-time code is sent to the third-login endpoint, which performs the
                    // exchange on the server side.
                    String code = authResp.code;
                    GarmeVikHttpRequest.doPost(mActivity,
                            GarmeVikPlatformConst.URL_THIRD_LOGIN,
                            GarmeVikHttpParams.thirdLogin(GarmeVikSDKBean.ThirdLoginType.wechat, code),
                            new GarmeVikRequestCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    GarmeVikPlatformLogger.doLogger(GarmeVikSDKBean.ThirdLoginType.wechat + ":  " + response);
                                    try {
                                        JSONObject obj = new JSONObject(response);
                                        // In the envelope, a code of 0 marks success, and data
                                        // holds a JSON string that has to be parsed a second time.
                                        if (obj.getInt("code") == 0) {
                                            JSONObject data = new JSONObject(obj.getString("data"));
                                            GarmeVikSDKBean.showCheckIdcard = data.getInt("show_check_idcard");
                                            GarmeVikSDKBean.realVerifyTips = data.getString("show_idcard_tip_msg");
                                            Log.d("garmevik", "showCheckIdcard =" + GarmeVikSDKBean.showCheckIdcard);

                                            // 读取字段以校验返回数据完整，缺失时抛出 JSONException
                                            data.getString("token");
                                            data.getString("phone");
                                            data.getString("idcard_num");
                                            data.getString("idcard_name");
                                            data.getString("user_id");
                                            data.getString("account");
                                            // loginCallback runs only after the six fields above
                                            // are present. If a field read after it is missing,
                                            // control jumps to the catch, which calls loginFail
                                            // even though loginCallback has already run.
                                            GarmeVikPlatform.getInstance().loginCallback(data);
                                            data.getString("is_idcard");
                                            GarmeVikSDKBean.isForceIdcard = data.getInt("is_force_idcard");
                                            GarmeVikSDKBean.isShowIDcard = data.getInt("show_idcard");
                                            //是否显示绑定手机号
                                            GarmeVikSDKBean.isShowBindPhone = data.getInt("show_bindphone");
                                            // This runs only after all the is_/show_ flags are
                                            // stored. It closes the entrance UI on
                                            // GarmeVikPlatform.sActivity, which may differ from
                                            // mActivity.
                                            GarmeVikPlatform.getInstance().doCpLoginCallback(false);
                                            GarmeVikShowUi.closeEntrance(GarmeVikPlatform.sActivity);

                                        } else {
                                            // For a non-zero code, login is reported as failed and
                                            // the server's msg is shown. A missing msg field
                                            // throws and lands in the catch.
                                            GarmeVikPlatform.getInstance().loginFail();
                                            String msg = obj.getString("msg");
                                            GarmeVikUtil.showToast(mActivity, msg);
                                        }
                                        // Reached from both branches, so the host closes whether
                                        // the server accepted the login or not.
                                        if (!mActivity.isFinishing()) {
                                            mActivity.finish();
                                        }
                                    } catch (JSONException e) {
                                        // Covers malformed JSON and any missing field. Unlike the
                                        // other paths, finish is called here without checking
                                        // isFinishing.
                                        GarmeVikPlatform.getInstance().loginFail();
                                        Toast.makeText(mActivity, "抖音登录参数异常", Toast.LENGTH_LONG).show();
                                        e.printStackTrace();
                                        mActivity.finish();
                                    }
                                }

                                @Override
                                public void onError(String message) {
                                    // A request failure is also reported as a failed login, and
                                    // the message from the HTTP layer is shown.
                                    GarmeVikPlatform.getInstance().loginFail();
                                    GarmeVikUtil.showToast(mActivity, message);
                                    if (!mActivity.isFinishing()) {
                                        mActivity.finish();
                                    }
                                }
                            });
                    break;
            }
        }else  if(resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            //分享返回
            mActivity.finish();
        }
    }
}
