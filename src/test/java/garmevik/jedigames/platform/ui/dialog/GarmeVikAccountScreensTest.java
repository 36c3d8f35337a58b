/*
 * Taps through the account dialogs for security info, phone binding and unbinding, account
 * deletion, password recovery and the guest card. Each test types into fields and then checks
 * toasts, server state and which dialog is on top. loggedIn creates the account on the server,
 * writes its token to the local user store and starts GameActivity. It then waits until the game
 * starts its next activity, which the tests treat as the token login being done. The view helpers
 * resolve ids by name in the topmost still-showing dialog, so after a tap opens or closes a dialog
 * they follow the new top. Server replies arrive asynchronously, so results are awaited through
 * toasts, the sent code or the dialog on top.
 */
package garmevik.jedigames.platform.ui.dialog;

import static garmevik.jedigames.platform.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dortavia.xingzhan.demo.GameActivity;

import garmevik.jedigames.platform.GarmeVikPlatform;
import garmevik.jedigames.platform.TestSupport;
import garmevik.jedigames.platform.localcache.GarmeVikLoginUIUser;
import garmevik.jedigames.platform.model.GarmeVikSDKBean;
import garmevik.jedigames.platform.ui.view.GarmeVikShowUi;
import garmevik.jedigames.platform.util.GarmeVikRESFinder;
import garmevik.jedigames.platform.util.GarmeVikUtil;
import garmevik.standin.SdkServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The account screens, tapped through as a user does, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GarmeVikAccountScreensTest {
    /**
     * ID is an 18-digit id number; refusedInputs drops its first digit to get a malformed value
     * and changes its leading digits to get a well-formed one that does not match.
     */
    private static final String ACC = "player01", PHONE = "13800000001", ID = "110101199001011234";
    private SdkServerStandIn server;
    private Activity game;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The account logged in on this device before: the game starts and the SDK logs it in by token. */
    private void loggedIn(String phone, String idName, String idNum) throws Exception {
        String userId = server.addAccount(ACC, "pw1", phone, idName, idNum);
        GarmeVikLoginUIUser.writeLocalUser(RuntimeEnvironment.getApplication(), ACC, "pw1",
                GarmeVikUtil.getStringDate(), phone, idNum, idName, server.login(ACC), userId);
        game = Robolectric.setupActivity(GameActivity.class);
        // peekNextStartedActivity leaves the started intent in place, so later code can still
        // inspect it.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
    }

    /** The dialog on top: the last shown that still shows. */
    private static Dialog top() {
        // Dismissed dialogs stay in the shown list, so the newest one still showing wins; with
        // none showing this returns null and view then throws NullPointerException.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    private View view(String name) {
        // Ids are looked up by resource name through the game activity, then found in the top
        // dialog.
        return top().findViewById(GarmeVikRESFinder.getId(game, "id", name));
    }

    private void tap(String name) {
        view(name).performClick();
        // Idling after the click lets any dialog it opens or closes settle before the next lookup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    private void type(String name, String text) {
        ((TextView) view(name)).setText(text);
    }

    private static void toast(String text) throws Exception {
        // Waits up to 10 s for the latest toast to equal text; if an earlier toast already had
        // that text, this passes at once.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void sendCode(String phone) throws Exception {
        tap("garmevik_get_code");
        // Waits for both the server to have issued a code for the number and the button to show
        // the sent state, so the code typed next is the current one.
        waitFor(() -> server.lastCode(phone) != null && text("garmevik_get_code").startsWith("已发送"));
        type("garmevik_et_code", server.lastCode(phone));
    }

    @Test
    public void securityShowsAccountAndLeadsOn() throws Exception {
        loggedIn(PHONE, "张三丰", ID);
        GarmeVikShowUi.showSecurityUI(game);
        assertEquals("账号" + ACC + "安全信息", text("garmevik_title"));
        assertEquals("绑定手机: " + PHONE, text("garmevik_phone"));
        // For the three-character name used here, the display keeps the first character and shows
        // two asterisks in place of the rest.
        assertEquals("实名信息: 张**", text("garmevik_idCard"));
        assertTrue(text("garmevik_tips").endsWith(GarmeVikSDKBean.kefuQQ));
        // change opens the bind dialog, back returns to security, and close leaves security for
        // the entrance.
        tap("garmevik_change");
        assertTrue(top() instanceof GarmeVikActivityBindPhone);
        tap("garmevik_back");
        assertTrue(top() instanceof GarmeVikActivitySecurity);
        tap("garmevik_close");
        assertTrue(top() instanceof GarmeVikActivityEntrance);
    }

    @Test
    public void unbindPhone() throws Exception {
        loggedIn(PHONE, "张三丰", ID);
        GarmeVikShowUi.showSecurityUI(game);
        // The first unbind tap, on the security dialog, opens the unbind dialog with the account
        // filled in; the second, after the code, submits it.
        tap("garmevik_unbind");
        assertEquals(ACC, text("garmevik_et_name"));
        sendCode(PHONE);
        tap("garmevik_unbind");
        toast("解绑成功");
        assertEquals("", server.phone(ACC));
        assertTrue(top() instanceof GarmeVikActivityEntrance);
    }

    @Test
    public void bindPhoneToAccountWithoutPhoneOrRealName() throws Exception {
        // An account with no phone and no real name shows the unbound text and an empty real-name
        // line.
        loggedIn("", "", "");
        GarmeVikShowUi.showSecurityUI(game);
        assertEquals("绑定手机: 暂未绑定手机号", text("garmevik_phone"));
        assertEquals("实名信息: ", text("garmevik_idCard"));
        // As with unbind, the first bind tap opens the bind dialog and the second submits the
        // number and code.
        tap("garmevik_bind");
        type("garmevik_et_phone", PHONE);
        sendCode(PHONE);
        tap("garmevik_bind");
        toast("绑定成功");
        assertEquals(PHONE, server.phone(ACC));
        assertTrue(top() instanceof GarmeVikActivitySecurity);
        // The security dialog comes back showing the new number, not the empty state seen at the
        // start.
        assertEquals("绑定手机: " + PHONE, text("garmevik_phone"));
    }

    @Test
    public void deleteAccount() throws Exception {
        loggedIn(PHONE, "张三丰", ID);
        GarmeVikShowUi.showSecurityUI(game);
        // The delete dialog names the account and asks for its id number.
        tap("garmevik_dele");
        assertTrue(text("garmevik_content").contains(ACC));
        type("garmevik_idCard", ID);
        tap("garmevik_confirm");
        // The first confirm opens a confirmation; cancelling returns to the delete dialog with the
        // typed id kept.
        tap("garmevik_cancel");
        assertTrue(top() instanceof GarmeVikActivityDeleteAccount);
        assertEquals(ID, text("garmevik_idCard"));
        // Confirm twice: once on the delete dialog and once on the confirmation, which sends the
        // request.
        tap("garmevik_confirm");
        tap("garmevik_confirm");
        waitFor(() -> top() instanceof GarmeVikActivityDeleteTips);
        assertEquals("账号" + ACC + "已删除", text("garmevik_title"));
        assertFalse(server.exists(ACC));
        // Deletion removes the account from the local user store as well as from the server.
        assertNull(GarmeVikLoginUIUser.getLastUser(game));
        tap("garmevik_back");
        // Going back from the tips dialog clears the current account and token.
        assertEquals("", GarmeVikSDKBean.currentAccont);
        assertEquals("", GarmeVikSDKBean.currentToken);
        assertTrue(top() instanceof GarmeVikActivityEntrance);
    }

    @Test
    public void findPassword() throws Exception {
        loggedIn(PHONE, "张三丰", ID);
        GarmeVikPlatform.getInstance().doLogout();
        // The account argument is null, yet the name field is expected to show the saved account.
        new GarmeVikActivityFindPwd(game, null).show();
        assertEquals(ACC, text("garmevik_et_name"));
        sendCode(PHONE);
        tap("garmevik_next");
        waitFor(() -> top() instanceof GarmeVikActivityNewPwd);
        // Confirming with an empty password is refused with a toast and no request.
        tap("garmevik_confirm");
        toast("请输入新密码");
        type("garmevik_et_password", "newPass8");
        tap("garmevik_confirm");
        toast("密码修改成功");
        assertEquals("newPass8", server.password(ACC));
        assertTrue(top() instanceof GarmeVikActivityEntrance);
    }

    @Test
    public void guestCardScreenshotAndConfirm() throws Exception {
        // No account exists here: the card is given an account and password directly, and the
        // lambda records that its closing callback ran.
        game = Robolectric.setupActivity(GameActivity.class);
        boolean[] closed = {false};
        GarmeVikDialogAcc card = new GarmeVikDialogAcc(game, "guest123", "pw456", () -> closed[0] = true);
        card.showDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("guest123", text("garmevik_account"));
        assertEquals("pw456", text("garmevik_password"));
        tap("garmevik_screen_shot");
        String said = ShadowToast.getTextOfLatestToast();
        assertTrue(said, said.startsWith("截图已保存至: "));
        // The toast carries the saved file's path after a fixed prefix; the file must exist and
        // hold data.
        assertTrue(new File(said.substring("截图已保存至: ".length())).length() > 0);
        tap("garmevik_login");
        assertFalse(card.isShowing());
        assertTrue(closed[0]);
    }

    @Test
    public void refusedInputs() throws Exception {
        loggedIn(PHONE, "张三丰", ID);
        new GarmeVikActivityFindPwd(game, ACC).show();
        // A three-digit code is refused as malformed.
        type("garmevik_et_code", "123");
        tap("garmevik_next");
        toast("请输入正确的验证码");
        tap("garmevik_back");

        // Tapping unbind with no code typed is refused.
        GarmeVikShowUi.showUnbindPhone(game);
        tap("garmevik_unbind");
        toast("请输入验证码");
        tap("garmevik_back");

        tap("garmevik_dele");
        // The id number with its first digit dropped, 17 digits, is refused as malformed.
        type("garmevik_idCard", ID.substring(1));
        tap("garmevik_confirm");
        toast("请输入正确身份证号");
        type("garmevik_idCard", "220101199001011234");
        tap("garmevik_confirm");
        // The refusal text is not checked; any toast newer than this count shows the server has
        // answered the request sent by the next tap.
        int toasts = ShadowToast.shownToastCount();
        tap("garmevik_confirm");
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertTrue(server.exists(ACC));
        // A mismatched id leaves the account on the server and the delete dialog on top.
        assertTrue(top() instanceof GarmeVikActivityDeleteAccount);
    }
}
