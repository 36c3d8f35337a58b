/*
 * Static entry points that open the SDK's dialogs over an Activity. The login entrance is the one
 * dialog kept between calls: it is cached and reused while its owner activity stays the same, so
 * showEntrance, showLoginUI and closeEntrance all act on that instance. Every other method builds
 * a new dialog on each call and shows it at once; showRuleDialog wraps a WebView in a plain
 * Dialog. The password-recovery dialogs return here through showLoginUI.
 */
package garmevik.jedigames.platform.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import garmevik.jedigames.platform.callback.GarmeVikDialogTipsCallback;
import garmevik.jedigames.platform.ui.dialog.GarmeVikActivityBindPhone;
import garmevik.jedigames.platform.ui.dialog.GarmeVikActivityDeleteAccount;
import garmevik.jedigames.platform.ui.dialog.GarmeVikActivityDeleteConfirm;
import garmevik.jedigames.platform.ui.dialog.GarmeVikActivityDeleteTips;
import garmevik.jedigames.platform.ui.dialog.GarmeVikActivityEntrance;
import garmevik.jedigames.platform.ui.dialog.GarmeVikActivityNewPwd;
import garmevik.jedigames.platform.ui.dialog.GarmeVikActivityQuickLogin;
import garmevik.jedigames.platform.ui.dialog.GarmeVikActivitySecurity;
import garmevik.jedigames.platform.ui.dialog.GarmeVikActivityUnbind;
import garmevik.jedigames.platform.util.GarmeVikRESFinder;

/**
 * Opens and closes the SDK's dialogs.
 */
public class GarmeVikShowUi {

    /** The one login entrance, kept for its activity. */
    private static GarmeVikActivityEntrance sEntrance;

    public static void showEntrance(Activity activity) {
        // Reuse depends on object identity. For example, a call from activity A and then from B
        // builds a new entrance for B, and a later call from A builds yet another, because the
        // cache holds only the last one.
        if (sEntrance == null || sEntrance.getOwnerActivity() != activity) {
            sEntrance = new GarmeVikActivityEntrance(activity);
            sEntrance.setOwnerActivity(activity);
        }
        sEntrance.show();
    }

    public static void closeEntrance(Activity activity) {
        // Does nothing when no entrance was ever built or it isn't showing. It acts on the cached
        // dialog whatever activity is passed.
        if (sEntrance != null && sEntrance.isShowing()) {
            sEntrance.dismiss();
        }
    }

    /**
     * The SDK has no account-and-password screen: the login screen is the entrance.
     */
    public static void showLoginUI(Activity activity) {
        showEntrance(activity);
    }

    public static void showPhoneQuickLogin(Activity activity) {
        // Works through the GarmeVikActivityQuickLogin singleton; the activity argument isn't
        // passed on.
        GarmeVikActivityQuickLogin.getInstance().getPhone();
    }

    /**
     * Shows the page at url in the agreement layout, over the current screen.
     */
    public static void showRuleDialog(Activity activity, String url) {
        // A new dialog is made on each call and nothing is cached, so two calls stack two
        // agreement dialogs.
        final Dialog dialog = new Dialog(activity, GarmeVikRESFinder.getId(activity, "style", "garmevik_ui_doalog"));
        dialog.setContentView(GarmeVikRESFinder.getId(activity, "layout", "garmevik_activity_agreement"));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.findViewById(GarmeVikRESFinder.getId(activity, "id", "garmevik_btnClose"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        WebView webView = dialog.findViewById(GarmeVikRESFinder.getId(activity, "id", "garmevik_webView1"));
        // Setting a WebViewClient keeps link navigation inside this WebView rather than handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        dialog.show();
    }

    public static void showSecurityUI(Activity activity) {
        new GarmeVikActivitySecurity(activity).show();
    }

    public static void showUnbindPhone(Activity activity) {
        new GarmeVikActivityUnbind(activity).show();
    }

    public static void showDeleteAccount(Activity activity) {
        new GarmeVikActivityDeleteAccount(activity).show();
    }

    public static void showDeleteConfirm(Activity activity, GarmeVikDialogTipsCallback callback) {
        new GarmeVikActivityDeleteConfirm(activity, callback).show();
    }

    public static void showDeleteTips(Activity activity) {
        new GarmeVikActivityDeleteTips(activity).show();
    }

    /** Binds a phone to an account that has none. */
    public static void showBindPre(Activity activity) {
        new GarmeVikActivityBindPhone(activity).show();
    }

    /** Binds a new phone in place of the bound one. */
    public static void showChangePhone(Activity activity) {
        new GarmeVikActivityBindPhone(activity).show();
    }

    public static void showNewPWDUI(Activity activity, String account, String code) {
        // A new instance is made on each call, so the dialog's own show guard only stops repeats
        // on that one instance.
        new GarmeVikActivityNewPwd(activity, account, code).show();
    }
}
