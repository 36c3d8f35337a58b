/*
 * Tests SMS-code login, reached from the entrance dialog's other-login link. openSmsLogin starts
 * the game with the SIM reporting a given number (or none) and returns the dialog the link opens.
 * The tests cover a full phone-and-code login, refusal of a short number and of a wrong code, and
 * the dialog's links. One link returns to the entrance. The other, one-tap phone login, is shown
 * when the SIM reports a number and goes ahead only once the agreement box is ticked.
 */
package garmevik.jedigames.platform.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import garmevik.jedigames.platform.LoginScreenTestBase;
import garmevik.jedigames.platform.TestSupport;
import garmevik.jedigames.platform.model.GarmeVikSDKBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GarmeVikActivityCodeLoginTest extends LoginScreenTestBase {
    private static final String PHONE = "13800000001";

    /** The game starts and the user goes from the entrance to SMS login. */
    private Dialog openSmsLogin(String deviceNumber) {
        startGame(deviceNumber);
        tap(entrance, "garmevik_other_login");
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog dialog, String field, String text) {
        LoginScreenTestBase.<EditText>view(dialog, field).setText(text);
    }

    @Test
    public void phoneAndSmsCodeLogIn() throws Exception {
        Dialog sms = openSmsLogin(null);
        type(sms, "garmevik_et_phone", PHONE);
        tap(sms, "garmevik_tv_code");
        // Sending the code is asynchronous; the confirmation toast marks that the server has
        // answered.
        TestSupport.waitFor(() -> "验证码已发送".equals(toast()));
        TextView codeButton = view(sms, "garmevik_tv_code");
        assertTrue(codeButton.getText().toString().startsWith("已发送（"));
        // After sending, the code button shows a countdown and is disabled, which blocks a repeat
        // request.
        assertFalse(codeButton.isEnabled());

        // The code is read from the server, so it is the one just issued for this number.
        type(sms, "garmevik_et_code", server.lastCode(PHONE));
        agree(sms);
        tap(sms, "garmevik_next");
        // A successful login dismisses the SMS dialog; the game then starts the demo screen with
        // the current user id.
        TestSupport.waitFor(() -> !sms.isShowing());
        assertEquals(GarmeVikSDKBean.currentUserId, heardLogin());
        assertEquals(PHONE, GarmeVikSDKBean.currentPhoneNumber);
    }

    @Test
    public void badNumberAndWrongCodeAreRefused() throws Exception {
        Dialog sms = openSmsLogin(null);
        // Seven digits are refused locally with a toast, before any code is sent.
        type(sms, "garmevik_et_phone", "1380000");
        tap(sms, "garmevik_tv_code");
        assertEquals("请输入正确手机号", toast());

        type(sms, "garmevik_et_phone", PHONE);
        type(sms, "garmevik_et_code", "0000");
        agree(sms);
        tap(sms, "garmevik_next");
        // The wrong code reaches the game's onLoginFail, and the dialog stays open so the user can
        // retry.
        TestSupport.waitFor(() -> game.loginFails == 1);
        assertEquals("验证码错误", toast());
        assertTrue(sms.isShowing());
    }

    @Test
    public void linksLeadBackToTheEntranceAndToOneTapWhenAgreed() throws Exception {
        Dialog sms = openSmsLogin(PHONE);
        tap(sms, "garmevik_acconut_login");
        assertFalse(sms.isShowing());
        assertTrue(entrance.isShowing());

        tap(entrance, "garmevik_other_login");
        // Reopening from the entrance shows the same dialog object again, with the one-tap link
        // visible because the SIM reported a number.
        assertEquals(View.VISIBLE, view(sms, "garmevik_phone_login").getVisibility());
        tap(sms, "garmevik_phone_login");
        // Without agreement the one-tap link only toasts and the SMS dialog stays.
        assertEquals("请勾选下方的服务条例和隐私协议，方可继续", toast());
        assertTrue(sms.isShowing());

        agree(sms);
        tap(sms, "garmevik_phone_login");
        assertFalse(sms.isShowing());
        assertTrue(entrance.isShowing());
        // Once agreed, the SMS dialog hides and the entrance shows until the one-tap login
        // completes and closes it; heardLogin then checks the demo screen was started.
        TestSupport.waitFor(() -> !entrance.isShowing());
        heardLogin();
    }
}
