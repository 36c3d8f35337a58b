/*
 * Shows a full-screen summary of the current account's security details: the account title, a
 * masked real name, the customer-service contact and the bound phone. The layout is chosen and
 * filled in onStart, which runs on each showing, so it follows the current phone number every
 * time. Every action button opens another screen through the shared UI helper and then dismisses
 * this dialog.
 */
package garmevik.jedigames.platform.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import garmevik.jedigames.platform.model.GarmeVikSDKBean;
import garmevik.jedigames.platform.ui.view.GarmeVikShowUi;
import garmevik.jedigames.platform.util.GarmeVikRESFinder;

public class GarmeVikActivitySecurity extends Dialog {

    ImageView btnBack;
    private Activity sInstance;
    private AppCompatTextView unbindPhone,changePhone,bindPhone;
    private AppCompatTextView tvTitle, tvPhoneNumber, tvIdCardName, tvService, tvDeleteAccount;
    /**
     * Set in onStart from the phone number length. It decides which buttons the chosen layout
     * contains.
     */
    private boolean isBindPhone = false;

    public GarmeVikActivitySecurity(Context context) {
        super(context, GarmeVikRESFinder.getId(context, "style", "garmevik_ui_doalog"));
        sInstance = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Exactly 11 characters counts as bound. Any other length, including empty, picks the
        // unbound layout. The number must not be null.
        if(GarmeVikSDKBean.currentPhoneNumber.length()!=11){
            setContentView(GarmeVikRESFinder.getId(sInstance, "layout", "garmevik_dialog_account_info_unbind"));
            isBindPhone = false;
        }else {
            setContentView(GarmeVikRESFinder.getId(sInstance, "layout", "garmevik_dialog_account_info_bind"));
            isBindPhone = true;
        }

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Cancel is off, so only the close button or an action button leaves this screen.
        setCancelable(false);

        tvTitle = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_title"));
        tvTitle.setText(("账号" + GarmeVikSDKBean.currentAccont + "安全信息"));

        btnBack = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_close"));
        btnBack.setOnClickListener(new backListener());

        tvPhoneNumber = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_phone"));

        tvIdCardName = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_idCard"));

        tvDeleteAccount = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_dele"));
        tvDeleteAccount.setOnClickListener(new deleteListener());

        // The real name is masked by keeping its first character and starring the rest, so "ABC"
        // becomes "A**". An empty name skips the replace and stays empty, and a one-character name
        // is left unchanged.
        int length = GarmeVikSDKBean.currentIDCardName.length();
        String replace = "";
        for (int i = 0; i < GarmeVikSDKBean.currentIDCardName.length() - 1; i++) {
            replace += '*';
        }
        Log.d("garmevik","replace_name ="+replace);

        StringBuffer nameBuffer = new StringBuffer(GarmeVikSDKBean.currentIDCardName);
        if (length > 0) nameBuffer.replace(1, GarmeVikSDKBean.currentIDCardName.length(), replace);
        String maskedName = nameBuffer.toString();
        Log.d("garmevik","newStr_name ="+maskedName);


        tvIdCardName.setText("实名信息: " + maskedName);
        tvService = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_tips"));
        tvService.setText("如有其他咨询需求，请联系客服:" + "\n" + GarmeVikSDKBean.kefuQQ);

        // Looks up only the views of the layout picked above. The bound layout has unbind and
        // change buttons; the unbound one has a bind button.
        if (isBindPhone) {
            tvPhoneNumber.setText("绑定手机: " + GarmeVikSDKBean.currentPhoneNumber);
            unbindPhone = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_unbind"));
            unbindPhone.setOnClickListener(new unbindListener());

            changePhone = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_change"));
            changePhone.setOnClickListener(new changeListener());
        } else {
            tvPhoneNumber.setText("绑定手机: " + "暂未绑定手机号");
            bindPhone = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_bind"));
            bindPhone.setOnClickListener(new bindListener());
        }


    }

    @Override
    public void show() {
        if (isShowing()) return;
        super.show();
    }

    /**
     * Closing returns to the login UI.
     */
    private class backListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            GarmeVikShowUi.showLoginUI(sInstance);
            dismiss();
        }
    }

    /**
     * Like the other action listeners, it opens its target screen first, then dismisses this one.
     */
    private class unbindListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            GarmeVikShowUi.showUnbindPhone(sInstance);
            dismiss();
        }
    }

    private class deleteListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            GarmeVikShowUi.showDeleteAccount(sInstance);
            dismiss();
        }
    }

    private class bindListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            GarmeVikShowUi.showBindPre(sInstance);
            dismiss();
        }
    }

    private class changeListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            GarmeVikShowUi.showChangePhone(sInstance);
            dismiss();
        }
    }
}
