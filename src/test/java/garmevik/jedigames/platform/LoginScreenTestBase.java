package garmevik.jedigames.platform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;

import com.dortavia.xingzhan.demo.GameActivity;

import garmevik.jedigames.platform.model.GarmeVikSDKBean;
import garmevik.jedigames.platform.ui.activity.GarmeVikSecondActivity;
import garmevik.jedigames.platform.util.GarmeVikRESFinder;
import garmevik.standin.SdkServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the login-screen tests share: the server stand-in, the example game, taps on the dialogs. */
public abstract class LoginScreenTestBase {
    protected SdkServerStandIn server;
    protected Game game;
    protected Dialog entrance;

    /** The example game, also counting the failed logins it hears of. */
    public static class Game extends GameActivity {
        public int loginFails;

        @Override
        public void onLoginFail() {
            loginFails++;
        }
    }

    @Before
    public void startServer() {
        server = TestSupport.startServer();
        GarmeVikSDKBean.isFirstLogin = true;
        GarmeVikSDKBean.isCanUsePhoneLogin = false;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The game starts on a phone whose SIM reports that number (or none): the entrance opens. */
    protected void startGame(String number) {
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setLine1Number(number);
        game = Robolectric.buildActivity(Game.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        entrance = ShadowDialog.getLatestDialog();
    }

    /** The user id of the login the game heard of: it opens the demo screen with it. */
    protected String heardLogin() {
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(GarmeVikSecondActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("userId");
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static <T extends View> T view(Dialog dialog, String name) {
        return dialog.findViewById(GarmeVikRESFinder.getId(dialog.getContext(), "id", name));
    }

    protected static void tap(Dialog dialog, String name) {
        view(dialog, name).performClick();
    }

    protected static void agree(Dialog dialog) {
        LoginScreenTestBase.<CheckBox>view(dialog, "garmevik_checkbox").setChecked(true);
    }
}
