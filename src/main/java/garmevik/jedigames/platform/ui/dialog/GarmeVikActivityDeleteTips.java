/*
 * Shows a full-screen notice, which the user cannot cancel, saying that the current account has
 * been deleted. The title is filled in from GarmeVikSDKBean.currentAccont when the dialog starts,
 * so that field must still hold the account at that point. Tapping back tells the login cache
 * which account was removed and deletes its stored token. It then blanks every current-session
 * field in GarmeVikSDKBean, reopens the login UI and dismisses itself.
 */
package garmevik.jedigames.platform.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import garmevik.jedigames.platform.localcache.GarmeVikLoginTokenUser;
import garmevik.jedigames.platform.localcache.GarmeVikLoginUIUser;
import garmevik.jedigames.platform.model.GarmeVikSDKBean;
import garmevik.jedigames.platform.ui.view.GarmeVikShowUi;
import garmevik.jedigames.platform.util.GarmeVikRESFinder;

public class GarmeVikActivityDeleteTips extends Dialog {

    private Activity sInstance;

    private AppCompatTextView tvTitle;
    private AppCompatTextView tvBack;

    public GarmeVikActivityDeleteTips(@NonNull Context context) {
        super(context, GarmeVikRESFinder.getId(context, "style", "garmevik_ui_doalog"));
        // The context is cast to Activity, so building this dialog with any other Context throws
        // ClassCastException. The Activity is then used for resource lookups and to reopen the
        // login UI.
        sInstance = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GarmeVikRESFinder.getId(sInstance, "layout", "garmevik_dialog_dele_tips"));

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(false);

        tvTitle = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_title"));

        tvBack = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_back"));
        tvBack.setOnClickListener(new backListener());
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (tvTitle != null) {
            // The title is set in onStart rather than onCreate, so the account name is read again
            // each time the dialog becomes visible.
            tvTitle.setText("账号" + GarmeVikSDKBean.currentAccont + "已删除");
        }
    }

    @Override
    public void show() {
        if (isShowing()) {
            return;
        }
        super.show();
    }

    private class backListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Both calls read currentAccont and currentToken, so they must run before the
            // assignments below blank those fields.
            GarmeVikLoginUIUser.checkDeleteIsLastAccount(sInstance, GarmeVikSDKBean.currentAccont);
            GarmeVikLoginTokenUser.deleteToken(sInstance, GarmeVikSDKBean.currentToken);
            GarmeVikSDKBean.currentAccont = "";
            GarmeVikSDKBean.currentUserId = "";
            GarmeVikSDKBean.currentPassword = "";
            GarmeVikSDKBean.currentPhoneNumber = "";
            GarmeVikSDKBean.currentIDCardName = "";
            GarmeVikSDKBean.currentIDCardNumber = "";
            GarmeVikSDKBean.currentToken = "";
            GarmeVikSDKBean.sLastLoginAccount = "";

            GarmeVikShowUi.showLoginUI(sInstance);
            dismiss();
        }
    }
}
