/*
 * Shows a full-screen, non-cancelable login dialog. In it the user enters a phone number, requests
 * an SMS code and logs in with that code, or switches to the quick phone login or account login
 * screens. The send-code button posts the number and, on a zero response code, starts a 60-second
 * countdown that disables the button. The login button posts the number and code, stores the
 * verification flags from the response in GarmeVikSDKBean, reports the login to GarmeVikPlatform
 * and closes the dialog. The isAgreed flag mirrors the agreement checkbox and gates login and
 * quick phone login, and each of the three exit paths unchecks the box before dismissing, so the
 * user must agree again next time.
 */
package garmevik.jedigames.platform.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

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

public class GarmeVikActivityCodeLogin extends Dialog {

    private Context mContext;

    private EditText etPhone;
    private EditText etCode;

    private AppCompatTextView tvCode;
    private AppCompatTextView tvEnter;
    private AppCompatTextView tvAgreement;
    private AppCompatTextView tvPhoneLogin;
    private AppCompatTextView tvAccountLogin;

    /**
     * Kept equal to the checkbox by the change listener set in onCreate; setCheckBox is the only
     * code that resets it, by unchecking the box so that the listener fires.
     */
    private boolean isAgreed = false;
    private CheckBox checkBox;

    /**
     * Refreshed from etPhone only when send-code or login is clicked, not while the user types.
     */
    private String phoneNumber;
    private String code;

    public GarmeVikActivityCodeLogin(Context context) {
        super(context, GarmeVikRESFinder.getId(context, "style", "garmevik_ui_doalog"));
        // The context must be an Activity: it is cast here and again for every UI-thread post and
        // screen switch, so any other context fails with ClassCastException at construction.
        mContext = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GarmeVikRESFinder.getId(mContext, "layout", "garmevik_dialog_codelogin"));
        // MATCH_PARENT on both axes makes the window cover the screen, and with
        // setCancelable(false) back presses and outside taps do not close it, so only the click
        // handlers below dismiss it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(false);

        etPhone = findViewById(GarmeVikRESFinder.getId(mContext, "id", "garmevik_et_phone"));
        etCode = findViewById(GarmeVikRESFinder.getId(mContext, "id", "garmevik_et_code"));

        tvCode = findViewById(GarmeVikRESFinder.getId(mContext, "id", "garmevik_tv_code"));
        tvEnter = findViewById(GarmeVikRESFinder.getId(mContext, "id", "garmevik_next"));
        tvAgreement = findViewById(GarmeVikRESFinder.getId(mContext, "id", "garmevik_notice"));
        tvPhoneLogin = findViewById(GarmeVikRESFinder.getId(mContext, "id", "garmevik_phone_login"));
        tvAccountLogin = findViewById(GarmeVikRESFinder.getId(mContext, "id", "garmevik_acconut_login"));

        checkBox = findViewById(GarmeVikRESFinder.getId(mContext, "id", "garmevik_checkbox"));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgreed = isChecked;
            }
        });


        SpannableStringBuilder spanStr = new SpannableStringBuilder("我已详细阅读并同意《服务条例》与《隐私协议》");
        // Span ends are exclusive: 9 to 15 covers 《服务条例》 at indexes 9 through 14, and 16 to 22
        // covers 《隐私协议》 at 16 through 21, the last character of the 22-character text. Rewording
        // the text means recomputing both ranges, or the links land on the wrong characters.
        spanStr.setSpan(new agreementListener(), 9, 15, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanStr.setSpan(new privacyListener(), 16, 22, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // LinkMovementMethod routes taps to the spans' onClick methods; without it the links draw
        // but do not respond.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setText(spanStr);

        TextViewCompat.setAutoSizeTextTypeWithDefaults(tvAgreement, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        // Uniform auto-size from 5 to 10 sp in 2 sp steps. The agreement line shrinks to 5, 7 or 9
        // sp to fit.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvAgreement, 5, 10, 2, TypedValue.COMPLEX_UNIT_SP);

        tvCode.setOnClickListener(new codeListener());
        tvEnter.setOnClickListener(new enterListener());


        // INVISIBLE rather than GONE keeps the button's space in the layout when phone login is
        // off.
        if(GarmeVikSDKBean.isCanUsePhoneLogin){
            tvPhoneLogin.setVisibility(View.VISIBLE);
            tvPhoneLogin.setOnClickListener(new phoneQuickListener());
        } else {
            tvPhoneLogin.setVisibility(View.INVISIBLE);
        }
        tvAccountLogin.setOnClickListener(new accountLogin());
    }


    /**
     * Unchecks the agreement box on the UI thread, and the change listener then sets isAgreed to
     * false; callers run this before dismiss so a reopened dialog starts unagreed.
     */
    private void setCheckBox() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (checkBox != null) {
                    checkBox.setChecked(false);
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // The inputs are cleared after the window closes so the next show starts empty; this
        // relies on onCreate having already bound etPhone and etCode.
        super.dismiss();
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                etPhone.setText("");
                etCode.setText("");
            }
        });
    }


    /**
     * Counts down 60000 ms in 1000 ms ticks. Each tick shows the whole seconds left by integer
     * division, so 42500 ms shows 42. onFinish re-enables the button and restores its label.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvCode.setEnabled(false);
                    tvCode.setText("已发送（" + millisUntilFinished / 1000 + ")");
                }
            });
        }

        @Override
        public void onFinish() {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvCode.setEnabled(true);
                    tvCode.setText("获取验证码");
                }
            });
        }
    };


    /**
     * Draws the terms link in the garmevik_text color without an underline and opens the rule
     * dialog for URL_AGREEMENT when tapped.
     */
    private class agreementListener extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            GarmeVikShowUi.showRuleDialog((Activity) mContext, GarmeVikPlatformConst.URL_AGREEMENT);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            int id = GarmeVikRESFinder.getId(mContext, "color", "garmevik_text");
            ds.setColor(ContextCompat.getColor(getContext(), id));
            ds.setUnderlineText(false);
        }
    }


    /**
     * Same drawing as the terms link, but opens the rule dialog for URL_POLICY.
     */
    private class privacyListener extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            GarmeVikShowUi.showRuleDialog((Activity) mContext, GarmeVikPlatformConst.URL_POLICY);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            int id = GarmeVikRESFinder.getId(mContext, "color", "garmevik_text");
            ds.setColor(ContextCompat.getColor(getContext(), id));
            ds.setUnderlineText(false);
        }
    }


    private class codeListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            phoneNumber = etPhone.getText().toString();
            // Only the length is checked, and it must be exactly 11 characters: a 10-character
            // entry gets the toast and sends no request. Requesting a code does not require the
            // agreement box.
            if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11) {
                GarmeVikHttpRequest.doPost((Activity) mContext, GarmeVikPlatformConst.URL_PHONE_CODE, GarmeVikHttpParams.phoneCode(4, phoneNumber, phoneNumber, ""), new GarmeVikRequestCallback() {
                    @Override
                    public void onSuccess(String result) throws JSONException {
                        GarmeVikPlatformLogger.doLogger(result);
                        JSONObject object = new JSONObject(result);
                        int code = object.getInt("code");
                        String msg = object.getString("msg");
                        // Only code 0 starts the countdown, posted through runOnUiThread; the
                        // server's msg is toasted in both cases.
                        if (code == 0) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    countDownTimer.start();
                                }
                            });
                        }
                        GarmeVikUtil.showToast(mContext, msg);
                    }

                    @Override
                    public void onError(String error) {
                        GarmeVikUtil.showToast(mContext, error);
                    }
                });
            } else {
                GarmeVikUtil.showToast(mContext, "请输入正确手机号");
            }
        }
    }

    private class enterListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            code = etCode.getText().toString();
            phoneNumber = etPhone.getText().toString();

            // Agreement is checked before the inputs, so an unchecked box is reported even when
            // both fields are empty.
            if (!isAgreed) {
                GarmeVikUtil.showToast(mContext, "请勾选下方的服务条例和隐私协议，方可继续");
                return;
            }
            // The phone must be exactly 11 characters and the code non-empty; the code's length is
            // not checked here.
            if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(code) && phoneNumber.length() == 11) {
                GarmeVikHttpRequest.doPost((Activity) mContext, GarmeVikPlatformConst.URL_PHONE_LOGIN, GarmeVikHttpParams.phoneCodeLogin(phoneNumber, code, 0), new GarmeVikRequestCallback() {
                    @Override
                    public void onSuccess(String result) throws JSONException {
                        GarmeVikPlatformLogger.doLogger(result);
                        JSONObject object = new JSONObject(result);
                        int responseCode = object.getInt("code");
                        // A non-zero code reports loginFail and toasts the server msg, leaving the
                        // dialog open and any countdown running.
                        if (responseCode != 0) {
                            GarmeVikPlatform.getInstance().loginFail();
                            GarmeVikUtil.showToast(mContext, object.getString("msg"));
                            return;
                        }
                        countDownTimer.cancel();
                        // Cancelling alone would leave the button disabled with a stale count, so
                        // onFinish is called directly to re-enable it and restore its label.
                        countDownTimer.onFinish();
                        // The data field is read as text and parsed into its own JSONObject.
                        JSONObject data = new JSONObject(object.getString("data"));
                        int show_check_idcard = data.getInt("show_check_idcard");
                        GarmeVikSDKBean.showCheckIdcard = show_check_idcard;
                        GarmeVikSDKBean.realVerifyTips = data.getString("show_idcard_tip_msg");
                        Log.d("garmevik", "showCheckIdcard =" + show_check_idcard);
                        // Required fields: a missing one aborts the login with a JSONException
                        data.getString("account");
                        data.getString("token");
                        data.getString("user_id");
                        // loginCallback runs after account, token and user_id are known to be
                        // present but before is_idcard and the three flags are read. A missing
                        // later key therefore throws after loginCallback and skips
                        // doCpLoginCallback, setCheckBox and dismiss.
                        GarmeVikPlatform.getInstance().loginCallback(data);
                        data.getString("is_idcard");
                        GarmeVikSDKBean.isForceIdcard = data.getInt("is_force_idcard");
                        GarmeVikSDKBean.isShowIDcard = data.getInt("show_idcard");
                        GarmeVikSDKBean.isShowBindPhone = data.getInt("show_bindphone");
                        GarmeVikPlatform.getInstance().doCpLoginCallback(false);
                        // Unchecking comes before dismiss so the next open of this dialog requires
                        // agreement again.
                        setCheckBox();
                        dismiss();
                    }

                    @Override
                    public void onError(String error) {
                        // A failed request also reports loginFail, and the dialog stays open with
                        // its inputs.
                        GarmeVikUtil.showToast(mContext, error);
                        GarmeVikPlatform.getInstance().loginFail();
                    }
                });
            } else {
                GarmeVikUtil.showToast(mContext, "请输入正确的手机号或者验证码");
            }
        }
    }

    private class phoneQuickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!isAgreed) {
                GarmeVikUtil.showToast(mContext, "请勾选下方的服务条例和隐私协议，方可继续");
                return;
            }
            // The entrance screen is shown first and the quick phone login on top of it, then this
            // dialog closes.
            GarmeVikShowUi.showEntrance((Activity) mContext);
            GarmeVikShowUi.showPhoneQuickLogin((Activity) mContext);
            setCheckBox();
            dismiss();
        }
    }


    private class accountLogin implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Switching to account login needs no agreement; the box is still unchecked before the
            // dialog closes.
            GarmeVikShowUi.showLoginUI((Activity) mContext);
            setCheckBox();
            dismiss();
        }
    }


}
