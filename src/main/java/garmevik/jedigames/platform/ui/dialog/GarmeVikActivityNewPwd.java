/*
 * The last step of password recovery, shown as a full-screen dialog that can't be cancelled. It
 * keeps the account and verification code it was built with, reads the new password from a field,
 * and posts all three to the recovery URL. A reply code of 0 shows a toast, reopens the login
 * entrance through GarmeVikShowUi and dismisses; any other code shows the server's msg. Both ways
 * out, back and success, end in dismiss, which also empties the password field.
 */
package garmevik.jedigames.platform.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import garmevik.jedigames.platform.GarmeVikPlatformLogger;
import garmevik.jedigames.platform.callback.GarmeVikRequestCallback;
import garmevik.jedigames.platform.http.GarmeVikHttpParams;
import garmevik.jedigames.platform.http.GarmeVikHttpRequest;
import garmevik.jedigames.platform.garmeVikConst.GarmeVikPlatformConst;
import garmevik.jedigames.platform.ui.view.GarmeVikShowUi;
import garmevik.jedigames.platform.util.GarmeVikRESFinder;
import garmevik.jedigames.platform.util.GarmeVikUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Password recovery, step two: the account and code checked by GarmeVikActivityFindPwd, and a new
 * password sent with them.
 */
public class GarmeVikActivityNewPwd extends Dialog {

    /**
     * The constructor casts its context to Activity, so this dialog must be built with an
     * Activity. That activity supplies resources, toasts, runOnUiThread and the HTTP call.
     */
    private Activity sInstance;
    private AppCompatTextView btnSubmit;
    private EditText etPwd;

    /**
     * Set once in the constructor and sent unchanged with every submit, so a wrong code can only
     * be retried by building a new dialog.
     */
    private String fgAccount, fgCode;

    public GarmeVikActivityNewPwd(Context context, String account, String code) {
        super(context, GarmeVikRESFinder.getId(context, "style", "garmevik_ui_doalog"));
        sInstance = (Activity) context;
        this.fgAccount = account;
        this.fgCode = code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GarmeVikRESFinder.getId(sInstance, "layout", "garmevik_dialog_new_password"));

        // Called after setContentView, so the window fills the screen rather than wrapping the
        // layout.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The back key and outside touches don't close the dialog; only the back image or a
        // successful submit does.
        setCancelable(false);

        ImageView back = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_back"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns to the login screen.
                GarmeVikShowUi.showLoginUI(sInstance);
                dismiss();
            }
        });

        etPwd = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_et_password"));
        btnSubmit = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_confirm"));
        btnSubmit.setOnClickListener(new btnSubmitListener());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // dismiss is also reached from the request's success callback. runOnUiThread runs the
        // clear at once on the main thread and posts it from any other thread, so the EditText is
        // only touched on the main thread.
        sInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                etPwd.setText("");
            }
        });
    }

    @Override
    public void show() {
        // Calling show on a dialog that is already up does nothing, so repeated calls don't show
        // it twice.
        if (isShowing()) {
            return;
        }
        super.show();
    }

    private class btnSubmitListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only an empty field is refused; TextUtils.isEmpty lets a password made only of
            // spaces through.
            if (TextUtils.isEmpty(etPwd.getText().toString())) {
                GarmeVikUtil.showToast(sInstance, "请输入新密码");
                return;
            }

            GarmeVikUtil.showToast(sInstance, "提交中...");
            GarmeVikHttpRequest.doPost(sInstance, GarmeVikPlatformConst.URL_FOUND_PASSWORD, GarmeVikHttpParams.foundPassword(fgAccount, etPwd.getText().toString(), fgCode), new GarmeVikRequestCallback() {
                @Override
                public void onSuccess(String response) throws JSONException {
                    GarmeVikPlatformLogger.doLogger(response);
                    JSONObject object = new JSONObject(response);
                    // A reply without a numeric code, or a non-zero code without msg, throws
                    // JSONException out of onSuccess.
                    if (object.getInt("code") == 0) {
                        GarmeVikUtil.showToast(sInstance, "密码修改成功");
                        GarmeVikShowUi.showLoginUI(sInstance);
                        dismiss();
                    } else {
                        GarmeVikUtil.showToast(sInstance, object.getString("msg"));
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
