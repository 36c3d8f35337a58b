/*
 * Shows an account name and password handed in by the caller in a full-screen, non-cancelable
 * dialog. An underlined link saves a screenshot of the info block. The confirm button is the only
 * way out: it dismisses the dialog and then calls the close callback given at construction.
 */
package garmevik.jedigames.platform.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import garmevik.jedigames.platform.util.GarmeVikRESFinder;
import garmevik.jedigames.platform.util.GarmeVikScreenshotUtil;

public class GarmeVikDialogAcc extends Dialog {

    private AppCompatTextView account, password, btnConfirm, screenshot;
    private String  accountInfo, passwordInfo;
    Activity sInstance;
    private ConstraintLayout clAccountInfo;
    /**
     * Must be non-null, because confirm calls it without a check.
     */
    private closeCallback callback;

    public GarmeVikDialogAcc(Context context, String account, String password, closeCallback callback) {
        super(context, GarmeVikRESFinder.getId(context, "style", "garmevik_ui_doalog"));
        // The constructor casts the Context to Activity, so it must be an Activity.
        sInstance = (Activity) context;
        this.accountInfo = account;
        this.passwordInfo = password;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GarmeVikRESFinder.getId(sInstance, "layout", "garmevik_dialog_guest_info"));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setCancelable(false);
        account = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_account"));
        password = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_password"));
        account.setText(accountInfo);
        password.setText(passwordInfo);
        screenshot = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_screen_shot"));
        // Underlines the screenshot text so it reads as a link.
        screenshot.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        clAccountInfo = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_info"));
        btnConfirm = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_login"));
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the callback runs after this dialog has started closing.
                dismiss();
                callback.close();
            }
        });
        screenshot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures only the account-info container, not the whole screen.
                GarmeVikScreenshotUtil.saveScreenShot(clAccountInfo, sInstance);
            }
        });
    }

    /**
     * Delegates to show().
     */
    public void showDialog() {
        show();
    }

    public interface closeCallback {
        void close();
    }
}
