/*
 * Shows a full-screen, non-cancelable dialog that asks for an 18-character ID number before
 * deleting the current account. The confirm button checks the length and opens a second
 * confirmation dialog. Only when that dialog is confirmed does it post the number to the
 * delete-account endpoint. On a zero response code the cached local user for
 * GarmeVikSDKBean.currentAccont is removed, a tips screen is shown and this dialog closes, while
 * the back button returns to the security screen.
 */
package garmevik.jedigames.platform.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;

import garmevik.jedigames.platform.GarmeVikPlatformLogger;
import garmevik.jedigames.platform.callback.GarmeVikDialogTipsCallback;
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

public class GarmeVikActivityDeleteAccount extends Dialog {

    private AppCompatTextView tvDelete;
    private AppCompatTextView tvBack;
    private AppCompatTextView tvContent;

    private EditText etIdCard;

    private Activity sInstance;

    public GarmeVikActivityDeleteAccount(Context context) {
        super(context, GarmeVikRESFinder.getId(context, "style", "garmevik_ui_doalog"));
        // The context must be an Activity, since sInstance is used for UI-thread posts and screen
        // switches.
        this.sInstance = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GarmeVikRESFinder.getId(sInstance, "layout", "garmevik_dialog_delete"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(false);

        tvContent = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_content"));
        tvBack = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_cancel"));
        tvDelete = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_confirm"));
        etIdCard = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_idCard"));

        tvBack.setOnClickListener(new backListener());
        tvDelete.setOnClickListener(new confirmListener());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The prompt is rebuilt on every start, so it names whichever account is current when the
        // dialog is shown.
        if (tvContent != null) {
            tvContent.setText("您确认要删除账号：" + GarmeVikSDKBean.currentAccont + "吗？确认删除后，账号数据不可以恢复，并且不能再以此账号进行登录（请谨慎操作）");
        }
    }


    @Override
    public void show() {
        // Returning early when already showing keeps a repeated call from re-running show on a
        // visible dialog.
        if (isShowing()) {
            return;
        }
        super.show();
    }


    @Override
    public void dismiss() {
        super.dismiss();
        sInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clears the entered ID so a reopened dialog starts empty.
                etIdCard.setText("");
            }
        });
    }


    private class backListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            GarmeVikShowUi.showSecurityUI(sInstance);
            dismiss();
        }
    }


    private class confirmListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Only the length is checked, and it must be exactly 18 characters: 17 or 19 stop here
            // with a toast and no confirmation dialog.
            if (etIdCard.getText().toString().length() != 18) {
                GarmeVikUtil.showToast(sInstance, "请输入正确身份证号");
                return;
            }
            GarmeVikShowUi.showDeleteConfirm(sInstance, new GarmeVikDialogTipsCallback() {
                @Override
                public void onConfirm() {
                    // The ID is read again when the second dialog is confirmed, so it is the
                    // field's text at that moment that gets posted.
                    GarmeVikHttpRequest.doPost(sInstance, GarmeVikPlatformConst.URL_DELETE_ACCOUNT, GarmeVikHttpParams.deleteAccount(etIdCard.getText().toString()), new GarmeVikRequestCallback() {
                        @Override
                        public void onSuccess(String result) throws JSONException {
                            GarmeVikPlatformLogger.doLogger(result);
                            JSONObject object = new JSONObject(result);
                            int code = object.getInt("code");
                            String msg = object.getString("msg");

                            if (code == 0) {
                                // The cached local user is removed before the UI work is posted.
                                GarmeVikLoginUIUser.delLocalUser(sInstance, GarmeVikSDKBean.currentAccont);
                                sInstance.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        GarmeVikShowUi.showDeleteTips(sInstance);
                                        dismiss();
                                    }
                                });
                            } else {
                                // On a non-zero code the server's msg is toasted and this dialog
                                // stays open with the entered ID.
                                GarmeVikUtil.showToast(sInstance, msg);
                            }

                        }

                        @Override
                        public void onError(String error) {
                            GarmeVikUtil.showToast(sInstance, error);
                        }
                    });


                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

}
