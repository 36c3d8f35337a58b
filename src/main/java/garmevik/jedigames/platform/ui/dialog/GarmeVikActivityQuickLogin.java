/*
 * Runs one-tap phone-number login through the PhoneNumberAuthHelper gateway SDK and falls back to
 * GarmeVikActivityCodeLogin when that path fails or is not available. init stores the context,
 * creates the helper with a listener for the environment check, and calls configAuthPage to build
 * the login dialog from the screen size in dp. A successful check leads to preload, which sets
 * GarmeVikSDKBean.isCanUsePhoneLogin. getPhone reads that flag and isUnvsOn, requests a token,
 * posts it to the login URL, and copies the server's answer into GarmeVikSDKBean before running
 * the platform login callbacks. init must run before getPhone, with an Activity as the context,
 * because several paths cast mContext to Activity.
 */
package garmevik.jedigames.platform.ui.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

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
 * A process-wide singleton, so the helper, the cached dialogs and the context set by init are
 * shared by every caller of getInstance.
 */
public class GarmeVikActivityQuickLogin  {

    /**
     * The tag used by every Log call in this class.
     */
    private String TAG = "GarmeVikActivityEntrance";
    /**
     * Created lazily by showLoadingDialog and set back to null by init, so a new context gets a
     * new dialog.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Static and replaced on each init. It is cast to Activity for runOnUiThread, the window
     * manager and doPost, so it must be an Activity.
     */
    private static Context mContext;
    /**
     * Set by updateScreenSize after width and height are swapped for landscape rotations;
     * configAuthPage reads them to size the dialog.
     */
    public int mScreenWidthDp,mScreenHeightDp;

    private static GarmeVikActivityQuickLogin sInstance = null;
    /**
     * Stays null until init creates it; getPhone checks it before any token request.
     */
    private PhoneNumberAuthHelper phoneNumberAuthHelper;

    /**
     * Cached SMS-login dialog, reused by showGarmeVikActivityCodeLogin and cleared by init.
     */
    private GarmeVikActivityCodeLogin codeLogin;

    /**
     * Creates the instance on the first call and returns the same object on later calls.
     */
    public static GarmeVikActivityQuickLogin getInstance() {
        if (sInstance == null) {
            sInstance = new GarmeVikActivityQuickLogin();
        }
        return sInstance;
    }

    /**
     * Clears the cached dialogs first, so a second init with another Activity does not show
     * dialogs bound to the old one.
     */
    public void init(Context context) {
        Log.d(TAG,"init");
        mContext = context;
        codeLogin = null;
        mProgressDialog = null;
        try {
            // The result is not kept. If this lookup throws NameNotFoundException, the catch below
            // skips creating and configuring the helper.
            mContext.getPackageManager().getApplicationInfo(
                    mContext.getPackageName(), PackageManager.GET_META_DATA);
            // This listener receives the result of the checkEnvAvailable call made further down,
            // not a login token.
            phoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(context, new TokenResultListener() {
                @Override
                public void onTokenSuccess(final String s) {
                    Log.i(TAG, "\u521d\u59cb\u5316\u6210\u529f");
                    try {
                        TokenRet ret = TokenRet.fromJson(s);
                        // Only the code 600024 starts preloading, with a 10 000 ms timeout
                        // (1000*10); any other code is ignored here.
                        if ("600024".equals(ret.getCode())) {
                            Log.i(TAG, "\u521d\u59cb\u5316\u6210\u529fresult\uff1a" + s);
                            preload(1000*10);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onTokenFailed(final String s) {
                    // Clearing the flag makes getPhone go straight to the SMS-login fallback.
                    GarmeVikSDKBean.isCanUsePhoneLogin = false;
                    Log.i(TAG, "\u521d\u59cb\u5316\u5931\u8d25\uff1a" + s);
                }
            });
            // If no helper was returned, init stops before setting the SDK key or the auth page.
            if (phoneNumberAuthHelper == null) {
                return;
            }
            phoneNumberAuthHelper.getReporter().setLoggerEnable(false);
            // The SDK key from GarmeVikSDKBean is set before the environment check starts, because
            // the check's result arrives through the listener above.
            phoneNumberAuthHelper.setAuthSDKInfo(GarmeVikSDKBean.phoneLoginId);
            phoneNumberAuthHelper.checkEnvAvailable(2);
            // The auth page is configured right away, whatever the environment check later
            // reports.
            configAuthPage();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Success and failure both write GarmeVikSDKBean.isCanUsePhoneLogin, so the last preload
     * result decides whether getPhone tries one-tap login.
     */
    private void preload(int time) {
        phoneNumberAuthHelper.accelerateLoginPage(time, new PreLoginResultListener() {
            @Override
            public void onTokenSuccess(final String vendor) {
                Log.e(TAG, "\u9884\u53d6\u53f7\u6210\u529f: " + vendor);
                GarmeVikSDKBean.isCanUsePhoneLogin = true;
            }

            @Override
            public void onTokenFailed(final String vendor, final String s) {
                Log.e(TAG, "\u9884\u53d6\u53f7\u5931\u8d25\uff1a, " + s);
                GarmeVikSDKBean.isCanUsePhoneLogin = false;
            }
        });
    }

    /**
     * Posted to the Activity's UI thread because it shows a dialog. One GarmeVikActivityCodeLogin is
     * reused across calls, and the entrance UI is closed after it is shown.
     */
    private void showGarmeVikActivityCodeLogin(){
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built on the first call after init and reused afterwards, so any state the
                // dialog holds carries over between calls.
                if(codeLogin == null){
                    codeLogin = new GarmeVikActivityCodeLogin(mContext);
                }
                codeLogin.show();
                GarmeVikShowUi.closeEntrance((Activity) mContext);
            }
        });
    }

    /**
     * Sets the click listener, clears earlier custom views, registers one text view, and builds
     * the dialog-style AuthUIConfig whose sizes come from mScreenWidthDp and mScreenHeightDp.
     */
    private void configAuthPage() {
        phoneNumberAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                // jsonObject stays null when jsonObj is empty. A parse error gives an empty object
                // instead, so the opt calls return false or an empty string.
                JSONObject jsonObject = null;
                try {
                    if (!TextUtils.isEmpty(jsonObj)) {
                        jsonObject = new JSONObject(jsonObj);
                    }
                } catch (JSONException e) {
                    jsonObject = new JSONObject();
                }

                // Codes 700000, 700010 and 700011 close the auth page with quitLoginPage; the
                // other listed codes are only logged or read.
                switch (code) {
                    case "700000":
                        Log.e(TAG, "\u70b9\u51fb\u4e86\u6388\u6743\u9875\u9ed8\u8ba4\u8fd4\u56de\u6309\u94ae");
                        phoneNumberAuthHelper.quitLoginPage();
                        break;
                    case "700001":
                        Log.e(TAG, "\u70b9\u51fb\u4e86\u6388\u6743\u9875\u9ed8\u8ba4\u5207\u6362\u5176\u4ed6\u767b\u5f55\u65b9\u5f0f");
                        break;
                    case "700002":
                        jsonObject.optBoolean("isChecked");
                        break;
                    case "700003":
                        Log.e(TAG, "checkbox\u72b6\u6001\u53d8\u4e3a" + jsonObject.optBoolean("isChecked"));
                        break;
                    case "700004":
                        Log.e(TAG, "\u70b9\u51fb\u534f\u8bae\uff0cname: " + jsonObject.optString("name")
                                + ", url: " + jsonObject.optString("url"));
                        break;
                    case "700010":
                        Log.e(TAG,"\u7528\u6237\u8c03\u7528userControlAuthPageCancel\u540e\u4f7f\u7528\u5de6\u4e0a\u89d2\u8fd4\u56de\u6309\u94ae\u8fd4\u56de\u4ea4\u7531sdk\u63a5\u5165\u65b9\u63a7\u5236");
                        phoneNumberAuthHelper.quitLoginPage();
                        break;
                    case "700011":
                        Log.e(TAG, "\u7528\u6237\u8c03\u7528userControlAuthPageCancel\u540e\u4f7f\u7528\u7269\u7406\u8fd4\u56de\u952e\u8fd4\u56de\u4ea4\u7531sdk\u63a5\u5165\u65b9\u63a7\u5236");
                        phoneNumberAuthHelper.quitLoginPage();
                        break;
                    default:
                        break;
                }

            }
        });

        // Removing every registered XML and view config first stops a repeated init from stacking
        // duplicate custom views on the page.
        phoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        phoneNumberAuthHelper.removeAuthRegisterViewConfig();
        phoneNumberAuthHelper.removePrivacyAuthRegisterViewConfig();
        phoneNumberAuthHelper.removePrivacyRegisterXmlConfig();

        // Passing SCREEN_ORIENTATION_BEHIND makes updateScreenSize use the Activity's requested
        // orientation.
        updateScreenSize(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        // Example: a screen of 400 x 800 dp gives height_dialog = 320 - 50 = 270, width_dialog =
        // 348 and step = 27. All vertical offsets below are multiples of step.
        int height_dialog = (int)(mScreenHeightDp*0.4f) - 50 ;
        int width_dialog = (int)(mScreenWidthDp*0.87f);
        int step = height_dialog / 10;

        // The view is registered under the id "switch_msg". Its click handler only shows a toast;
        // it does not switch to the SMS dialog.
        phoneNumberAuthHelper.addAuthRegistViewConfig("switch_msg", new AuthRegisterViewConfig.Builder()
                .setView(initDynamicView())
                .setRootViewId(0)
                .setCustomInterface(new CustomInterface() {
                    @Override
                    public void onClick(Context context) {
                        Toast.makeText(mContext, "\u5207\u6362\u5230\u77ed\u4fe1\u767b\u5f55\u65b9\u5f0f", Toast.LENGTH_SHORT).show();
                    }
                }).build());



                // The offsets centre the dialog: each is (screen size in dp - dialog size) / 2,
                // for example (800 - 270) / 2 = 265. With step 27, the number sits at 37, the
                // slogan at 81, and the login button at 108 with height 37 (27*1.4 = 37.8,
                // truncated).
                phoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()

                .setAppPrivacyColor( Color.GRAY,Color.parseColor("#002E00") )
                .setPrivacyConectTexts(new String[]{",","","\u548c"})
                .setPrivacyOperatorIndex(2)
                .setPrivacyState(false)
                .setCheckboxHidden(true)
                .setNavHidden(true)
                .setStatusBarHidden(true)
                .setSwitchAccHidden(true)
                .setNavReturnHidden(true)
                .setDialogBottom(false)
                .setDialogOffsetY((px2dp(mContext, GarmeVikUtil.getScreenHeight(mContext))-height_dialog)/2)
                .setDialogOffsetX((px2dp(mContext, GarmeVikUtil.getScreenWidth(mContext)) - width_dialog)/2)
                .setLogoHidden(false)
                .setLogoOffsetY(0)
                .setLogoWidth(42)
                .setLogoHeight(42)
                .setLogoImgPath("garmevik_float_icon")
                .setNumFieldOffsetY(step+10)
                .setNumberSizeDp(20)
                .setLogBtnWidth(width_dialog - 30)
                .setLogBtnMarginLeftAndRight(15)
                .setLogBtnHeight((int)(step*1.4))
                .setLogBtnTextSizeDp(16)
                .setLogBtnLayoutGravity(Gravity.CENTER_HORIZONTAL)
                .setLogBtnOffsetY(step*4)
                .setSloganOffsetY(step*3)
                .setSloganTextSizeDp (11)

                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("\u300a")
                .setVendorPrivacySuffix("\u300b")

                .setDialogWidth(width_dialog)
                .setDialogHeight(height_dialog)
                .setTapAuthPageMaskClosePage(true)

                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND)
                .setWebHiddeProgress(true)

                .setPrivacyAlertIsNeedShow(true)

                .setPrivacyAlertIsNeedAutoLogin(true)

                .setPrivacyAlertMaskIsNeedShow(true)

                .setPrivacyAlertAlignment(Gravity.CENTER)

                .setPrivacyAlertBackgroundColor(Color.WHITE)

                .setPrivacyAlertOneColor(Color.BLUE)

                .setPrivacyAlertTwoColor(Color.BLACK)

                .setPrivacyAlertThreeColor(Color.GRAY)

                .setPrivacyAlertOperatorColor(Color.RED)

                .setPrivacyAlertWidth(width_dialog)

                .setPrivacyAlertHeight(height_dialog)

                .setPrivacyAlertCornerRadiusArray(new int[]{10, 10, 10, 10})

                .setPrivacyAlertTitleTextSize(15)

                .setPrivacyAlertTitleColor(Color.BLACK)

                .setPrivacyAlertContentTextSize(12)

                .setPrivacyAlertContentColor(Color.GREEN)

                .setPrivacyAlertContentBaseColor(Color.GRAY)

                .setPrivacyAlertContentHorizontalMargin(40)

                .setPrivacyAlertContentAlignment(Gravity.CENTER)

                .setPrivacyAlertContentVerticalMargin(30)

                .setPrivacyAlertBtnTextColor(Color.WHITE)

                .setPrivacyAlertBtnTextColorPath("privacy_alert_btn_color")

                .setPrivacyAlertEntryAnimation("in_activity")
                .setPrivacyAlertExitAnimation("out_activity")
                .create());
    }

    /**
     * One-tap login runs only when the helper exists and both GarmeVikSDKBean flags are true;
     * otherwise the else branch logs the three values and opens SMS login.
     */
    public void getPhone() {
        if (phoneNumberAuthHelper != null && GarmeVikSDKBean.isCanUsePhoneLogin && GarmeVikSDKBean.isUnvsOn){
            TokenResultListener tokenListener = new TokenResultListener() {
                @Override
                public void onTokenSuccess(final String ret) {
                    hideLoadingDialog();
                    try {
                        TokenRet tokenRet = TokenRet.fromJson(ret);
                        // 600001 is only logged and leaves the flow waiting for a later callback;
                        // only 600000 carries the token that is sent to the server.
                        if ("600001".equals(tokenRet.getCode())) {
                            Log.i(TAG, "\u5524\u8d77\u6388\u6743\u9875\u6210\u529f\uff1a" + ret);
                        }
                        if ("600000".equals(tokenRet.getCode())) {
                            Log.i(TAG, "\u83b7\u53d6token\u6210\u529f\uff1a" + ret);
                            // The token is stored in GarmeVikSDKBean before the request parameters
                            // are built and the action is reported.
                            GarmeVikSDKBean.phoneLoginToken = tokenRet.getToken();
                            GarmeVikPlatform.getInstance().reportAction(
                                    7116,"login_unvs", GarmeVikUtil.getTimeStamp());
                            GarmeVikHttpRequest.doPost((Activity) mContext,
                                    GarmeVikPlatformConst.URL_Aliyun_LOGIN,
                                    GarmeVikHttpParams.unvsLogin(),new GarmeVikRequestCallback() {
                                        @Override
                                        public void onSuccess(final String result) throws JSONException {
                                            GarmeVikPlatformLogger.doLogger(result);
                                            JSONObject data = new JSONObject(result);
                                            // A response code of 0 means success. Any other code
                                            // calls loginFail and shows the server's msg text as a
                                            // toast.
                                            if(data.getInt("code") == 0){
                                                // The data field is read as a string and parsed into
                                                // its own JSONObject.
                                                JSONObject data_obj = new JSONObject(data.getString("data"));
                                                GarmeVikSDKBean.showCheckIdcard = data_obj.getInt("show_check_idcard");
                                                GarmeVikSDKBean.realVerifyTips = data_obj.getString("show_idcard_tip_msg");

                                                Log.d(TAG,"showCheckIdcard ="+GarmeVikSDKBean.showCheckIdcard);

                                                // getString throws JSONException when a key is
                                                // missing, and onSuccess declares that exception, so
                                                // a response without these keys leaves onSuccess
                                                // here before loginCallback runs.
                                                data_obj.getString("account");
                                                data_obj.getString("token");
                                                data_obj.getString("user_id");
                                                // loginCallback receives the whole data object
                                                // before the id-card and bind-phone flags are read;
                                                // doCpLoginCallback runs only after those flags are
                                                // set.
                                                GarmeVikPlatform.getInstance().loginCallback(data_obj);
                                                data_obj.getString("is_idcard");
                                                GarmeVikSDKBean.isForceIdcard = data_obj.getInt("is_force_idcard");
                                                GarmeVikSDKBean.isShowIDcard = data_obj.getInt("show_idcard");
                                                GarmeVikSDKBean.isShowBindPhone = data_obj.getInt("show_bindphone");
                                                GarmeVikPlatform.getInstance().doCpLoginCallback(false);
                                                // The auth page is closed on the UI thread first,
                                                // then the entrance UI is closed.
                                                quitLogin();
                                                GarmeVikShowUi.closeEntrance((Activity) mContext);
                                            }else{
                                                GarmeVikPlatform.getInstance().loginFail();
                                                GarmeVikUtil.showToast(mContext,data.getString("msg"));
                                            }
                                        }

                                        @Override
                                        public void onError(final String error) {
                                            GarmeVikUtil.showToast(mContext,error);
                                            GarmeVikPlatform.getInstance().loginFail();
                                        }
                                    });
                            // The listener is detached as soon as the request has been issued, so
                            // no further token callback reaches this one-tap listener.
                            phoneNumberAuthHelper.setAuthListener(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        GarmeVikPlatform.getInstance().loginFail();
                    }
                }

                @Override
                public void onTokenFailed(final String ret) {
                    // The loading dialog is hidden on both the success and failure callbacks.
                    hideLoadingDialog();
                    Log.e(TAG, "\u83b7\u53d6token\u5931\u8d25\uff1a" + ret);
                    try {
                        TokenRet tokenRet = TokenRet.fromJson(ret);
                        // 700000 means the user cancelled; anything else falls back to SMS login
                        if (!"700000".equals(tokenRet.getCode())) {
                            showGarmeVikActivityCodeLogin();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Whether or not the SMS fallback is shown, the auth page is closed and the
                    // listener is detached.
                    quitLogin();
                    phoneNumberAuthHelper.setAuthListener(null);
                }
            };
            // The listener has to be attached before getLoginToken, which is given a 10 000 ms
            // timeout. The loading dialog is shown after the request starts.
            phoneNumberAuthHelper.setAuthListener(tokenListener);
            phoneNumberAuthHelper.getLoginToken(mContext, 10000);

            showLoadingDialog("");
        }else {
            GarmeVikPlatformLogger.doLogger("phoneNumberAuthHelper:"+phoneNumberAuthHelper);
            GarmeVikPlatformLogger.doLogger("isCanUsePhoneLogin:"+GarmeVikSDKBean.isCanUsePhoneLogin);
            GarmeVikPlatformLogger.doLogger("isUnvsOn:"+GarmeVikSDKBean.isUnvsOn);
            showGarmeVikActivityCodeLogin();
        }
    }
    /**
     * Posts quitLoginPage to the Activity's UI thread, so the token and HTTP callbacks can close
     * the page from any thread.
     */
    private void quitLogin(){
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                phoneNumberAuthHelper.quitLoginPage();
            }
        });
    }
    /**
     * Converts the screen size to dp, then picks a rotation. A landscape request forces 1 and a
     * portrait request forces 2; otherwise the display's own rotation is used. Example: 1080 x
     * 2340 px at density 3 gives 360 x 780 dp, and a landscape request swaps this to width 780 and
     * height 360.
     */
    protected void updateScreenSize(int orientation){
        int uiWidth = px2dp(mContext, GarmeVikUtil.getScreenWidth(mContext));
        int uiHeight = px2dp(mContext, GarmeVikUtil.getScreenHeight(mContext));

        Activity currentActivity = (Activity)mContext;
        int currentRotation = currentActivity.getWindowManager().getDefaultDisplay().getRotation();
        // The requested orientation replaces BEHIND. If it is neither a landscape nor a portrait
        // value, currentRotation keeps the display's rotation.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            orientation = currentActivity.getRequestedOrientation();
        }
        if ((orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE ||
                orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE)) {
            currentRotation = 1;
        } else if ((orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
                orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT ||
                orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT)) {
            currentRotation = 2;
        }

        // Rotations 0 and 2 keep width and height as measured; 1 and 3 swap them.
        switch (currentRotation) {
            case 0:
                mScreenWidthDp = uiWidth;
                mScreenHeightDp = uiHeight;
                break;
            case 1:
                mScreenWidthDp =uiHeight;
                mScreenHeightDp = uiWidth;

                break;
            case 2:
                mScreenWidthDp = uiWidth;
                mScreenHeightDp = uiHeight;

                break;
            case 3:
                mScreenWidthDp = uiHeight;
                mScreenHeightDp =uiWidth;
                break;
        }
    }

    /**
     * Builds a grey 13 sp TextView, 50 dp tall, centred horizontally, with a 450 dp top margin
     * inside the auth page's layout.
     */
    private View initDynamicView() {
        TextView textView = new TextView(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                dp2px(mContext, 50));
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.setMargins(0, dp2px(mContext, 450), 0, 0);
        textView.setText("-----  \u81ea\u5b9a\u4e49view  -----");
        textView.setTextColor(0xff999999);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Loading
     */
    private void showLoadingDialog(String content) {
        // The dialog is built once and reused. Its message is replaced on every call, and it stays
        // cancelable so the user can dismiss it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(content);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    private void hideLoadingDialog() {
        // Does nothing if showLoadingDialog has never created the dialog.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Converts a dp value to px.
     */
    private static int dp2px(Context context, float dpValue) {
        float scale = 0.0F;
        try {
            // If the display metrics cannot be read, the dp value is returned unchanged as px.
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) dpValue;
        }
        // Adding 0.5 before truncating rounds to the nearest pixel, for example 50 dp at density
        // 2.75 gives 137.5 + 0.5, which is 138 px.
        return (int) (dpValue * scale + 0.5F);
    }

    /**
     * Converts a px value to dp.
     */
    private static int px2dp(Context context, float pxValue) {
        float scale = 0.0F;
        try {
            // If the display metrics cannot be read, the px value is returned unchanged as dp.
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) pxValue;
        }
        // Rounds to the nearest dp, for example 1080 px at density 2.75 gives 392.7 + 0.5, which
        // is 393 dp.
        return (int) (pxValue / scale + 0.5F);
    }

}
