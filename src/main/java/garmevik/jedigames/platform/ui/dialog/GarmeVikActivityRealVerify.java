/*
 * Collects a real name and an ID number in a full-screen dialog and submits them with the current
 * account and token. On result code 0 it may store the identity locally, shows the notice and
 * closes. The back button either closes the dialog, or, when ID verification is forced, asks for
 * confirmation and then logs out and returns to the login UI. Views and the style are looked up by
 * resource name at run time. The host Activity is used for toasts, dialogs and local storage.
 */
package garmevik.jedigames.platform.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;

import garmevik.jedigames.platform.GarmeVikPlatform;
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

public class GarmeVikActivityRealVerify extends Dialog {

    /**
     * Host Activity. The constructor casts the given Context to it, so any non-Activity Context
     * throws ClassCastException.
     */
    Activity sInstance;
    /**
     * Kept in fields rather than locals so the response callback stores the same values that were
     * sent.
     */
    private String idCardName;
    private String idCardNumber;

    public GarmeVikActivityRealVerify(Context context) {
        super(context, GarmeVikRESFinder.getId(context, "style", "garmevik_ui_doalog"));
        sInstance = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GarmeVikRESFinder.getId(sInstance, "layout", "garmevik_dialog_certification"));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // With cancel turned off, the back key and outside taps leave the dialog open. Only the
        // back button handler or a successful verification closes it.
        setCancelable(false);
        AppCompatTextView btnCheckout = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_name_checkout"));
        btnCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRealVerify();
            }
        });
        AppCompatTextView btnBack = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_back"));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("XCC", "isForceIdcard =" + GarmeVikSDKBean.isForceIdcard);
                // A flag value of exactly 1 makes leaving need confirmation. Any other value lets
                // the user skip verification.
                if (GarmeVikSDKBean.isForceIdcard == 1) {
                    sInstance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(sInstance);
                            alertBuilder.setMessage("请实名认证后继续游戏。若退出实名认证界面，将会返回到登陆界面");
                            alertBuilder.setCancelable(true);
                            alertBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming clears the first-login flag, logs out and reopens
                                    // the login UI before closing this dialog.
                                    GarmeVikSDKBean.isFirstLogin = false;
                                    GarmeVikPlatform.getInstance().doLogout();
                                    GarmeVikShowUi.showLoginUI(sInstance);
                                    dismiss();
                                }
                            });
                            // Cancel only closes the alert, so this dialog stays on screen.
                            alertBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            alertBuilder.show();
                        }
                    });
                } else {
                    // The notice is shown only to a logged-in user, but the dialog closes either
                    // way.
                    if (GarmeVikSDKBean.isLogined) {
                        Log.d("xcc", "real_doCpLoginCallback_1");
                        GarmeVikPlatform.getInstance().showNotice();
                    }
                    dismiss();
                }
            }
        });
    }

    private void doRealVerify() {
        // Both inputs are read fresh on each tap and are not trimmed, so spaces count toward the
        // length checks.
        idCardName = ((EditText) findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_et_name"))).getText().toString();
        idCardNumber = ((EditText) findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_et_idCard"))).getText().toString();

        // Checks run in this order: name, number present, number length, then token. The first
        // failure shows one toast and stops; for example, a one-character name fails here before
        // the number is looked at.
        if (!TextUtils.isEmpty(idCardName) && idCardName.length() >= 2) {
            if (TextUtils.isEmpty(idCardNumber)) {
                GarmeVikUtil.showToast(sInstance, "身份证身份证号码不能为空");
                return;
            }
            // Only the length is checked here. A 17-character entry is rejected, while any 18
            // characters go on to the request.
            if (idCardNumber.length() != 18) {
                GarmeVikUtil.showToast(sInstance, "非法身份证号");
                return;
            }
            // Without a session token, the user is only told to log in again and the dialog stays
            // open.
            if (TextUtils.isEmpty(GarmeVikSDKBean.currentToken)) {
                GarmeVikUtil.showToast(sInstance, "请重新登录");
                return;
            }

            GarmeVikPlatform.getInstance().reportAction(7115, "idcard_ui_submit", GarmeVikUtil.getTimeStamp());

            GarmeVikUtil.showToast(sInstance, "认证中...");
            // Account, name, number and token go to the ID-card endpoint.
            GarmeVikHttpRequest.doPost(sInstance, GarmeVikPlatformConst.URL_ID_CARD, GarmeVikHttpParams.realIdCard(GarmeVikSDKBean.currentAccont, idCardName, idCardNumber, GarmeVikSDKBean.currentToken), new GarmeVikRequestCallback() {
                @Override
                public void onSuccess(String data) {
                    try {
                        GarmeVikPlatformLogger.doLogger(data);
                        JSONObject object = new JSONObject(data);
                        int code = object.getInt("code");
                        // Any code other than 0 shows the server's msg text and leaves the dialog
                        // open for another try.
                        if (code == 0) {
                            // When saving is on, the stored record combines the platform user
                            // info, the last login password, and the name and number just
                            // verified.
                            if (GarmeVikSDKBean.siNeedSaveData) {
                                //记录用户信息
                                GarmeVikLoginUIUser.writeLocalUser(sInstance, GarmeVikPlatform.mUserInfo.getUserAccount(), GarmeVikSDKBean.sLastLoginPwd, GarmeVikUtil.getStringDate(), GarmeVikPlatform.mUserInfo.getmPhoneNumber(), idCardNumber, idCardName, GarmeVikPlatform.mUserInfo.getUserToken(), GarmeVikPlatform.mUserInfo.getUserId());
                            }
                            GarmeVikUtil.showToast(sInstance, "认证成功");
                            GarmeVikPlatform.getInstance().showNotice();
                            dismiss();
                        } else {
                            GarmeVikUtil.showToast(sInstance, object.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String data) {
                    GarmeVikPlatformLogger.doLogger(data);
                    GarmeVikUtil.showToast(sInstance, data);
                }
            });

        } else {
            GarmeVikUtil.showToast(sInstance, "请输入正确姓名");
            return;
        }

    }

    @Override
    public void show() {
        // Ignores a second show call while the dialog is already on screen.
        if (isShowing()) return;
        super.show();
    }

}
