/*
 * Runs password recovery: the user enters an account, requests a verification code, then submits
 * that code. On success it opens the new-password UI with the account and code, then closes. The
 * account field is prefilled from the constructor argument, or from
 * GarmeVikSDKBean.sLastLoginAccount when that argument is empty. A 60-second countdown on the code
 * button starts only after the server replies with code 0. dismiss() stops that countdown,
 * restores the button and clears both fields. Back returns to the login UI.
 */
package garmevik.jedigames.platform.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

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

public class GarmeVikActivityFindPwd extends Dialog {

    /** The Activity this dialog was constructed with. */
    Activity sInstance;
    private AppCompatTextView btnSubmit;
    private EditText etAcc, etCode;
    private AppCompatTextView btnGetVerifyCode;
    /**
     * A new timer is built on each code request, and the most recent one is the one dismiss()
     * cancels.
     */
    CountDownTimer downTimer;

    /**
     * This is the account passed in by the caller. It may be null or empty, in which case the last
     * login account is used instead.
     */
    String fgAccount;

    public GarmeVikActivityFindPwd(@NonNull Context context, String account) {
        super(context, GarmeVikRESFinder.getId(context, "style", "garmevik_ui_doalog"));
        sInstance = (Activity) context;
        this.fgAccount = account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GarmeVikRESFinder.getId(sInstance, "layout", "garmevik_dialog_forget_password"));

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(false);

        btnGetVerifyCode = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_get_code"));
        btnGetVerifyCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doGetVerifyCode();
            }
        });

        ImageView backSetting = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_back"));
        backSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GarmeVikShowUi.showLoginUI(sInstance);
                dismiss();
            }
        });

        btnSubmit = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_next"));
        btnSubmit.setOnClickListener(new btnSubmitListener());

        etAcc = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_et_name"));
        etCode = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_et_code"));
        if (TextUtils.isEmpty(fgAccount)){
            etAcc.setText(GarmeVikSDKBean.sLastLoginAccount);
        }else {
            etAcc.setText(fgAccount);
        }
        // Focus goes to the code field when an account is already filled in, and to the account
        // field otherwise.
        if (!TextUtils.isEmpty(etAcc.getText().toString())) {
            etAcc.clearFocus();
            etCode.requestFocus();
        }else {
            etAcc.requestFocus();
        }

        AppCompatTextView tvKeFu = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_kefu"));
        // The customer-service label keeps its layout text unless kefuQQ is non-empty.
        if (!TextUtils.isEmpty(GarmeVikSDKBean.kefuQQ)){
            tvKeFu.setText(GarmeVikSDKBean.kefuQQ);
        }
    }

    /**
     * 获取验证码
     */
    private void doGetVerifyCode() {
        String account = etAcc.getText().toString();

        if (TextUtils.isEmpty(account)) {
            GarmeVikUtil.showToast(sInstance, "请输入游戏账号!");
            return;
        }

        // The timer counts 60 s in 1 s ticks and shows whole seconds left; for example, 45300 ms
        // gives 45300 / 1000 = 45. Every tick disables the button, and onFinish re-enables it and
        // restores its label.
        downTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnGetVerifyCode.setEnabled(false);
                btnGetVerifyCode.setText("已发送（" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                btnGetVerifyCode.setEnabled(true);
                btnGetVerifyCode.setText("获取验证码");
            }
        };
        // The timer is only created here and is started only on a code-0 reply. A failed or
        // rejected request therefore leaves the button usable for another try.
        GarmeVikHttpRequest.doPost(sInstance, GarmeVikPlatformConst.URL_PHONE_CODE, GarmeVikHttpParams.phoneCode(2, "", account, ""), new GarmeVikRequestCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                GarmeVikPlatformLogger.doLogger(response);
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getInt("code") == 0) {
                    // Starting is posted to the UI thread, so the ticks, which change the button,
                    // run there whatever thread delivers this callback.
                    sInstance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downTimer.start();
                        }
                    });
                }
                // The server's msg is shown as a toast on every parsed reply, whether or not the
                // code is 0.
                String msg = jsonObject.getString("msg");
                GarmeVikUtil.showToast(sInstance, msg);
            }

            @Override
            public void onError(String error) {
                GarmeVikPlatformLogger.doLogger(error);
                GarmeVikUtil.showToast(sInstance, error);
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // CountDownTimer.cancel() stops further ticks but does not call onFinish. onFinish is
        // therefore called directly to re-enable the button and reset its label.
        if (downTimer != null) {
            downTimer.cancel();
            downTimer.onFinish();
        }
        // Both fields are cleared after dismissal. onCreate runs only once per dialog instance, so
        // a reused instance is not prefilled again.
        sInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                etAcc.setText("");
                etCode.setText("");
            }
        });
    }

    @Override
    public void show() {
        if (isShowing()) {
            return;
        }
        super.show();
    }

    private class btnSubmitListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only a code of exactly 4 characters passes; anything else, including an empty field,
            // stops here with a toast.
            if (TextUtils.isEmpty(etCode.getText().toString()) || etCode.getText().toString().length() != 4) {
                GarmeVikUtil.showToast(sInstance, "请输入正确的验证码");
                return;
            }

            if (TextUtils.isEmpty(etAcc.getText().toString())) {
                GarmeVikUtil.showToast(sInstance, "请输入游戏账号");
                return;
            }

            GarmeVikUtil.showToast(sInstance, "提交中...");
            GarmeVikHttpRequest.doPost(sInstance, GarmeVikPlatformConst.URL_FOUND_PASSWORD, GarmeVikHttpParams.foundPassword(etAcc.getText().toString(), "", etCode.getText().toString()), new GarmeVikRequestCallback() {
                @Override
                public void onSuccess(String response) throws JSONException {
                    GarmeVikPlatformLogger.doLogger(response);
                    JSONObject object = new JSONObject(response);
                    if (object.getInt("code") == 0) {
                        // The account and code are read from the fields and passed on before
                        // dismiss() runs, because dismiss() clears both fields.
                        GarmeVikShowUi.showNewPWDUI(sInstance, etAcc.getText().toString(), etCode.getText().toString());
                        dismiss();
                    } else {
                        String msg = object.getString("msg");
                        GarmeVikUtil.showToast(sInstance, msg);
                    }
                }

                @Override
                public void onError(String error) {
                    GarmeVikPlatformLogger.doLogger(error);
                    GarmeVikUtil.showToast(sInstance, error);
                }
            });
        }
    }
}
