/*
 * Unbinds the phone number from the current account. A verification code is requested for the
 * stored phone number, typed in, and submitted with that number and the session token. After a
 * successful code request, the get-code button is locked by a 60-second countdown. A successful
 * unbind rewrites the local user record with "0" in the phone slot and returns to the login UI,
 * while the back button returns to the security screen. Every dismiss clears both input fields.
 */
package garmevik.jedigames.platform.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import garmevik.jedigames.platform.GarmeVikPlatformLogger;
import garmevik.jedigames.platform.callback.GarmeVikRequestCallback;
import garmevik.jedigames.platform.http.GarmeVikHttpParams;
import garmevik.jedigames.platform.http.GarmeVikHttpRequest;
import garmevik.jedigames.platform.garmeVikConst.GarmeVikPlatformConst;
import garmevik.jedigames.platform.localcache.GarmeVikLoginUIUser;
import garmevik.jedigames.platform.model.GarmeVikSDKBean;
import garmevik.jedigames.platform.ui.view.GarmeVikShowUi;
import garmevik.jedigames.platform.util.GarmeVikRESFinder;
import garmevik.jedigames.platform.util.GarmeVikUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GarmeVikActivityUnbind extends Dialog{
    private AppCompatTextView kefuQQ,btnGetCode,btnUnbind;
    ImageView btnBack;
    private EditText etAccount,etCode;
    private Activity sInstance;

    public GarmeVikActivityUnbind(Context context) {
        super(context, GarmeVikRESFinder.getId(context, "style", "garmevik_ui_doalog"));
        // The constructor casts the Context to Activity, so it must be an Activity.
        sInstance = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GarmeVikRESFinder.getId(sInstance, "layout", "garmevik_dialog_unbind"));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setCancelable(false);

        kefuQQ = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_kefu"));
        kefuQQ.setText(GarmeVikSDKBean.kefuQQ);

        btnGetCode = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_get_code"));
        btnBack = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_back"));
        btnUnbind =findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_unbind"));
        etAccount = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_et_name"));
        // Prefills the account field with the current account when the layout is built.
        etAccount.setText(GarmeVikSDKBean.currentAccont);
        etCode = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_et_code"));

        btnGetCode.setOnClickListener(new getCodeListener());
        btnUnbind.setOnClickListener(new submitListener());
        btnBack.setOnClickListener(new backListener());

    }

    /**
     * Clears the inputs after closing so an old code is not shown next time. runOnUiThread runs
     * the block at once on the UI thread and posts it from any other thread.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        sInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                etAccount.setText("");
                etCode.setText("");
            }
        });
    }

    private class getCodeListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            // The code is requested for the stored phone number and token, not for anything typed
            // into the dialog.
            GarmeVikHttpRequest.doPost(sInstance, GarmeVikPlatformConst.URL_PHONE_CODE, GarmeVikHttpParams.phoneCodeWithoutToken(GarmeVikSDKBean.currentToken, GarmeVikSDKBean.currentPhoneNumber), new GarmeVikRequestCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    GarmeVikPlatformLogger.doLogger(data);
                    JSONObject object = new JSONObject(data);
                    int code = object.getInt("code");
                    String msg = object.getString("msg");
                    // Only code 0 starts the countdown, but the server's msg is toasted in every
                    // case.
                    if (code == 0) {
                        sInstance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 使用CountDownTimer创建定时器, 传入倒计时总时长, 和倒计时间隔

                                CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000){
                                    // 在倒计时的过程中需要回调的方法
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // 该方法是倒计时过程中回调的方法, 在这个方法中你可以获取到倒计时剩余时间 millisUntilFinished
                                        btnGetCode.setEnabled(false);
                                        // Disables the button on every tick and shows whole
                                        // seconds left by integer division; for example, 59400 ms
                                        // remaining shows 59.
                                        btnGetCode.setText("已发送（"+millisUntilFinished/1000+")");
                                    }

                                    // 倒计时结束要回调的方法
                                    @Override
                                    public void onFinish() {
                                        // 该方法是在倒计时结束时会被调用的方法
                                        btnGetCode.setEnabled(true);
                                        // Re-enables the button once the full minute has run out.
                                        btnGetCode.setText("获取验证码");
                                    }
                                };
                                countDownTimer.start();
                            }
                        });

                    }
                    GarmeVikUtil.showToast(sInstance, msg);
                }

                @Override
                public void onError(String data) {
                    // Request errors show their raw text.
                    GarmeVikUtil.showToast(sInstance, data);
                }
            });
        }
    }

    private class submitListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Only an empty code is rejected here, with no length or format check.
            if (TextUtils.isEmpty(etCode.getText().toString())) {
                GarmeVikUtil.showToast(sInstance, "请输入验证码");
                return;
            }

            GarmeVikUtil.showToast(sInstance, "解绑中...");
            // Sends the typed code with the stored phone number and token.
            GarmeVikHttpRequest.doPost(sInstance, GarmeVikPlatformConst.URL_UNBIND_PHONE, GarmeVikHttpParams.unbindPhone(etCode.getText().toString(), GarmeVikSDKBean.currentPhoneNumber, GarmeVikSDKBean.currentToken), new GarmeVikRequestCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    // Any exception while parsing or saving is swallowed, so a bad response leaves
                    // the dialog silently open.
                    try {
                        GarmeVikPlatformLogger.doLogger(data);
                        JSONObject bindObj = new JSONObject(data);
                        int code = bindObj.getInt("code");
                        String msg = bindObj.getString("msg");
                        //0"success"
                        if (code == 0) {

                            GarmeVikUtil.showToast(sInstance, "解绑成功");
                            String loginDate = GarmeVikUtil.getStringDate();
                            // Rewrites the current account's record with a fresh login date and
                            // "0" in the phone position. Password, ID details, token and user id
                            // stay as they are.
                            GarmeVikLoginUIUser.writeLocalUser(sInstance, GarmeVikSDKBean.currentAccont, GarmeVikSDKBean.currentPassword, loginDate,"0",GarmeVikSDKBean.currentIDCardNumber,GarmeVikSDKBean.currentIDCardName,GarmeVikSDKBean.currentToken,GarmeVikSDKBean.currentUserId);
                            GarmeVikShowUi.showLoginUI(sInstance);
                            dismiss();
                        } else {
                            // A non-zero code keeps the dialog open and shows the failure prefix
                            // followed by the server's msg.
                            GarmeVikUtil.showToast(sInstance, "解绑失败" + msg);
                        }

                    } catch (Exception e) {
                    }
                }

                @Override
                public void onError(String data) {
                    GarmeVikUtil.showToast(sInstance, data);
                }
            });
        }
    }

    private class backListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Back reopens the security screen before this dialog closes, which also clears the
            // inputs.
            GarmeVikShowUi.showSecurityUI(sInstance);
            dismiss();
        }
    }

    @Override
    public void show() {
        // Ignores a second show call while the dialog is already on screen.
        if (isShowing()) return;
        super.show();
    }
}
