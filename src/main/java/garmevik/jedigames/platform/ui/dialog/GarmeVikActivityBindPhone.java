/*
 * Dialog that binds a phone number to the logged-in account. Get-code checks the number's length
 * and posts a type 3 SMS request with the phone, current account and token; on code 0 it locks its
 * button behind a 60-second countdown. Bind posts the phone, the typed code and the token; on code
 * 0 it stores the phone in GarmeVikSDKBean, rewrites the saved account, opens the security screen
 * and dismisses. The back button opens the security screen without a request. Server answers reach
 * the listeners on the UI thread through GarmeVikHttpRequest.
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

/**
 * Binds a phone to the current account, or a new one in place of the bound phone: a code is sent
 * to the new phone, and phone and code are sent with the current token.
 */
public class GarmeVikActivityBindPhone extends Dialog {
    private AppCompatTextView kefuQQ, btnGetCode, btnBind;
    ImageView btnBack;
    private EditText etPhone, etCode;
    /**
     * The host activity, which is used for resources, toasts and requests. The constructor casts
     * the context, so anything other than an Activity throws ClassCastException.
     */
    private Activity sInstance;

    public GarmeVikActivityBindPhone(Context context) {
        // The dialog theme is looked up by resource name rather than through R.
        super(context, GarmeVikRESFinder.getId(context, "style", "garmevik_ui_doalog"));
        sInstance = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GarmeVikRESFinder.getId(sInstance, "layout", "garmevik_dialog_bind_phone"));
        // Stretches the dialog window to the full width and height of the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // The back key and outside taps do nothing; only the back button or a successful bind
        // closes the dialog.
        setCancelable(false);

        kefuQQ = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_kefu"));
        kefuQQ.setText(GarmeVikSDKBean.kefuQQ);

        btnGetCode = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_get_code"));
        btnBack = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_back"));
        btnBind = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_bind"));
        etPhone = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_et_phone"));
        etCode = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_et_code"));

        btnGetCode.setOnClickListener(new getCodeListener());
        btnBind.setOnClickListener(new submitListener());
        btnBack.setOnClickListener(new backListener());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The inputs are cleared after hiding so the next show starts empty; runOnUiThread keeps
        // the text changes on the UI thread.
        sInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                etPhone.setText("");
                etCode.setText("");
            }
        });
    }

    private class getCodeListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String phone = etPhone.getText().toString();
            // Only the length is checked, so any 11 characters pass, letters included; a 10-digit
            // number is refused with a toast.
            if (phone.length() != 11) {
                GarmeVikUtil.showToast(sInstance, "请输入正确手机号");
                return;
            }

            // Type 3 requests a bind-phone code; the current account and token tie the request to
            // the session.
            GarmeVikHttpRequest.doPost(sInstance, GarmeVikPlatformConst.URL_PHONE_CODE, GarmeVikHttpParams.phoneCode(3, phone, GarmeVikSDKBean.currentAccont, GarmeVikSDKBean.currentToken), new GarmeVikRequestCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    GarmeVikPlatformLogger.doLogger(data);
                    JSONObject object = new JSONObject(data);
                    String msg = object.getString("msg");
                    // The 60 s countdown starts only on code 0; the server's message is toasted
                    // either way.
                    if (object.getInt("code") == 0) {
                        // doPost already calls back on the UI thread, so runOnUiThread runs this
                        // at once.
                        sInstance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 60 000 ms in all, ticking every 1000 ms; the label shows whole
                                // seconds left, e.g. 42 300 ms left shows 42.
                                new CountDownTimer(60 * 1000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // Kept disabled on every tick so no new code can be
                                        // requested until onFinish enables the button again.
                                        btnGetCode.setEnabled(false);
                                        btnGetCode.setText("已发送（" + millisUntilFinished / 1000 + ")");
                                    }

                                    @Override
                                    public void onFinish() {
                                        btnGetCode.setEnabled(true);
                                        btnGetCode.setText("获取验证码");
                                    }
                                }.start();
                            }
                        });
                    }
                    GarmeVikUtil.showToast(sInstance, msg);
                }

                @Override
                public void onError(String data) {
                    GarmeVikPlatformLogger.doLogger(data);
                    GarmeVikUtil.showToast(sInstance, data);
                }
            });
        }
    }

    private class submitListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // No length check here: the number in the field at tap time is sent, even if it
            // differs from the one the code went to.
            final String phone = etPhone.getText().toString();
            if (TextUtils.isEmpty(etCode.getText().toString())) {
                GarmeVikUtil.showToast(sInstance, "请输入验证码");
                return;
            }

            // The toast shows before the request is sent, since the answer comes back later.
            GarmeVikUtil.showToast(sInstance, "绑定中...");
            GarmeVikHttpRequest.doPost(sInstance, GarmeVikPlatformConst.URL_BIND_PHONE, GarmeVikHttpParams.bindPhone(phone, etCode.getText().toString(), GarmeVikSDKBean.currentToken), new GarmeVikRequestCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    GarmeVikPlatformLogger.doLogger(data);
                    JSONObject bindObj = new JSONObject(data);
                    int code = bindObj.getInt("code");
                    String msg = bindObj.getString("msg");
                    if (code == 0) {
                        GarmeVikUtil.showToast(sInstance, "绑定成功");
                        // Updates the session's phone so later screens read the new number.
                        GarmeVikSDKBean.currentPhoneNumber = phone;
                        String loginDate = GarmeVikUtil.getStringDate();
                        // writeLocalUser keeps only the account's user id and token and marks it
                        // as the last account; the phone and other details passed here are not
                        // stored.
                        GarmeVikLoginUIUser.writeLocalUser(sInstance, GarmeVikSDKBean.currentAccont, GarmeVikSDKBean.currentPassword, loginDate, phone, GarmeVikSDKBean.currentIDCardNumber, GarmeVikSDKBean.currentIDCardName, GarmeVikSDKBean.currentToken, GarmeVikSDKBean.currentUserId);
                        // The security screen opens first; dismiss then hides this dialog and
                        // clears its fields.
                        GarmeVikShowUi.showSecurityUI(sInstance);
                        dismiss();
                    } else {
                        // The server's msg is appended to the failure text; the dialog stays open
                        // for another try.
                        GarmeVikUtil.showToast(sInstance, "绑定失败" + msg);
                    }
                }

                @Override
                public void onError(String data) {
                    GarmeVikPlatformLogger.doLogger(data);
                    GarmeVikUtil.showToast(sInstance, data);
                }
            });
        }
    }

    private class backListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Leaves without any request; dismiss clears whatever was typed.
            GarmeVikShowUi.showSecurityUI(sInstance);
            dismiss();
        }
    }

    @Override
    public void show() {
        // A second show while visible is ignored, so repeated calls don't reopen the dialog.
        if (isShowing()) return;
        super.show();
    }
}
