/*
 * Shows a full-screen entry dialog with phone login, a switch to code login, and WeChat and Douyin
 * login when their flags in GarmeVikSDKBean.ThirdLoginType are on. A checkbox drives isAgree. The
 * phone, WeChat and Douyin buttons refuse to proceed until it is ticked and the network is
 * connected, while the switch to code login checks neither. The terms line holds two clickable
 * spans that open the agreement and privacy pages in a rule dialog. The close button is hidden
 * while GarmeVikSDKBean.isFirstLogin is true, so the dialog is then left only through a login
 * path.
 */
package garmevik.jedigames.platform.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;

import garmevik.jedigames.platform.douyinapi.DouYinEntryActivity;
import garmevik.jedigames.platform.garmeVikConst.GarmeVikPlatformConst;
import garmevik.jedigames.platform.model.GarmeVikSDKBean;
import garmevik.jedigames.platform.ui.view.GarmeVikShowUi;
import garmevik.jedigames.platform.util.GarmeVikRESFinder;
import garmevik.jedigames.platform.util.GarmeVikUtil;

public class GarmeVikActivityEntrance extends Dialog {

    private Activity sInstance;
    private CheckBox checkBox;
    private ImageView close;
    /**
     * This mirrors the checkbox and starts false, so the guarded login buttons stay blocked until
     * the user ticks it.
     */
    private boolean isAgree = false;
    private AppCompatImageView wxLoginBtn;
    private AppCompatImageView titokLoginBtn;
    /**
     * The code-login dialog is created on the first switch and the same instance is reused
     * afterwards.
     */
    private GarmeVikActivityCodeLogin codeLogin;
    private AppCompatImageView tvOtherLogin;
    private AppCompatTextView tvPhoneLogin,tvRule;

    public GarmeVikActivityEntrance(@NonNull Context context) {
        super(context, GarmeVikRESFinder.getId(context, "style", "garmevik_ui_doalog"));
        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // here.
        sInstance = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GarmeVikRESFinder.getId(sInstance, "layout", "garmevik_dialog_entrance"));

        // The dialog fills the window. With cancelling disabled, it closes only through its own
        // buttons.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(false);

        tvPhoneLogin = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_login"));

        close = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_close_login"));
        close.setOnClickListener(view -> dismiss());

        tvOtherLogin = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_other_login"));
        tvRule = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_tips"));

        checkBox = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_checkbox"));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgree = isChecked;
            }
        });

        SpannableStringBuilder builder = new SpannableStringBuilder("我已详细阅读并同意《服务条例》与《隐私协议》");
        ClickableSpan agreementSpan = new agreementListener();
        ClickableSpan privacySpan = new privacyListener();

        // The offsets index this 22-character string, with the end exclusive: 9 to 15 covers
        // 《服务条例》 (positions 9–14) and 16 to 22 covers 《隐私协议》 (positions 16–21). Any edit to the
        // text must move both ranges.
        builder.setSpan(agreementSpan, 9, 15, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(privacySpan, 16, 22, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans are drawn but never receive taps.
        tvRule.setMovementMethod(LinkMovementMethod.getInstance());
        tvRule.setText(builder);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(tvRule, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);

        // The text is auto-sized uniformly between 5sp and 10sp in 2sp steps, so the whole line
        // fits its view. This configuration replaces the default one set on the line above.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvRule, 5, 10, 2, TypedValue.COMPLEX_UNIT_SP);

        tvPhoneLogin.setOnClickListener(new phoneLoginListener());
        tvOtherLogin.setOnClickListener(new otherLoginListener());


        wxLoginBtn = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_wx_login"));
        // The button is hidden first, so it appears only when the WeChat flag below is on.
        if (wxLoginBtn != null)
            wxLoginBtn.setVisibility(View.GONE);

        if (GarmeVikSDKBean.ThirdLoginType.wechat.getValue()) {
            wxLoginBtn.setVisibility(View.VISIBLE);

            wxLoginBtn.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (!isAgree) {
                        GarmeVikUtil.showToast(sInstance, "请勾选下方的服务条例和隐私协议，方可继续");
                        return;
                    }
                    if (!GarmeVikUtil.isNetworkConnected(sInstance)) {
                        GarmeVikUtil.showToast(sInstance, "请检查网络是否连接");
                        return;
                    }

                    Class wxEntryActivityClass = null;
                    try {
                        // The WeChat entry activity is resolved by name as the host app's package
                        // plus ".wxapi.WXEntryActivity". If that class does not exist, the catch
                        // logs an error and shows a toast instead of the app crashing.
                        wxEntryActivityClass = Class.forName(sInstance.getPackageName() + ".wxapi.WXEntryActivity");
                        Intent intent = new Intent(sInstance, wxEntryActivityClass);
                        sInstance.startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        Log.e("微信拉起失败", "请检查WXEntryActivity类路径是否正确");
                        GarmeVikUtil.showToast(sInstance, "请检查WXEntryActivity类路径是否正确");
                        e.printStackTrace();
                    }
                }
            });
        }

        titokLoginBtn = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_titok_login"));
        if (titokLoginBtn != null)
            titokLoginBtn.setVisibility(View.GONE);

        if (GarmeVikSDKBean.ThirdLoginType.douyin.getValue()) {
            // The Douyin open SDK is initialised with GarmeVikSDKBean.douyinId whenever this
            // dialog is created with the flag on, before the button can launch
            // DouYinEntryActivity.
            final DouYinOpenConfig config = new DouYinOpenConfig(GarmeVikSDKBean.douyinId);
            DouYinOpenApiFactory.init(config);

            titokLoginBtn.setVisibility(View.VISIBLE);
            titokLoginBtn.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (!isAgree) {
                        GarmeVikUtil.showToast(sInstance, "请勾选下方的服务条例和隐私协议，方可继续");
                        return;
                    }
                    if (!GarmeVikUtil.isNetworkConnected(sInstance)) {
                        GarmeVikUtil.showToast(sInstance, "请检查网络是否连接");
                        return;
                    }

                    Intent intent = new Intent(sInstance, DouYinEntryActivity.class);
                    sInstance.startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This check runs on every focus change, so the close button follows the current value of
        // isFirstLogin rather than its value at creation.
        if (GarmeVikSDKBean.isFirstLogin)
            close.setVisibility(View.GONE);
        else
            close.setVisibility(View.VISIBLE);
    }

    @Override
    public void show() {
        if (isShowing()) {
            return;
        }
        super.show();
    }

    /**
     * This span sits over 《服务条例》 and opens URL_AGREEMENT in a rule dialog.
     */
    private class agreementListener extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            GarmeVikShowUi.showRuleDialog(sInstance, GarmeVikPlatformConst.URL_AGREEMENT);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // The span is drawn in the garmevik_text colour with the default link underline
            // removed. The privacy span below does the same.
            int id = GarmeVikRESFinder.getId(sInstance, "color", "garmevik_text");
            ds.setColor(ContextCompat.getColor(getContext(), id));
            ds.setUnderlineText(false);
        }
    }

    private class privacyListener extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            GarmeVikShowUi.showRuleDialog(sInstance, GarmeVikPlatformConst.URL_POLICY);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            int id = GarmeVikRESFinder.getId(sInstance, "color", "garmevik_text");
            ds.setColor(ContextCompat.getColor(getContext(), id));
            ds.setUnderlineText(false);
        }
    }

    private class phoneLoginListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (!isAgree) {
                GarmeVikUtil.showToast(sInstance, "请勾选下方的服务条例和隐私协议，方可继续");
                return;
            }
            if (!GarmeVikUtil.isNetworkConnected(sInstance)) {
                GarmeVikUtil.showToast(sInstance, "请检查网络是否连接");
                return;
            }
            // The phone quick-login UI opens over this dialog, which stays open.
            GarmeVikShowUi.showPhoneQuickLogin(sInstance);
        }
    }

    private class otherLoginListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            sInstance.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    // The code-login dialog is shown before this one is dismissed, and the whole
                    // switch is posted to the Activity's UI thread.
                    if (codeLogin == null) {
                        codeLogin = new GarmeVikActivityCodeLogin(sInstance);
                    }
                    codeLogin.show();

                    dismiss();
                }
            });
        }
    }
}
