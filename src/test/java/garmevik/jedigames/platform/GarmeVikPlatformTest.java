/*
 * Drives the SDK end to end under Robolectric. Each test starts the demo GameActivity against the
 * server begun in setUp, then reads the outcome from dialogs, toasts, started intents, static SDK
 * fields and the saved last user. Results arrive on other threads, so the tests poll with
 * TestSupport.waitFor or drain the main looper before asserting. The helpers build on each other:
 * next waits for the following started activity, view finds a dialog's view by resource name,
 * submit fills the real-name form, tap clicks by text and tapForToast waits for a new toast.
 */
package garmevik.jedigames.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dortavia.xingzhan.demo.GameActivity;

import garmevik.jedigames.platform.localcache.GarmeVikLoginUIUser;
import garmevik.jedigames.platform.model.GarmeVikSDKBean;
import garmevik.jedigames.platform.ui.activity.GarmeVikNotice;
import garmevik.jedigames.platform.ui.activity.GarmeVikSecondActivity;
import garmevik.jedigames.platform.ui.dialog.GarmeVikActivityEntrance;
import garmevik.jedigames.platform.ui.dialog.GarmeVikActivityRealVerify;
import garmevik.jedigames.platform.util.GarmeVikRESFinder;
import garmevik.standin.SdkServerStandIn;

import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GarmeVikPlatformTest {
    /**
     * An 18-character id-card value for the real-name form. ID.substring(1) gives a 17-character
     * value that the dialog is expected to refuse.
     */
    private static final String ID = "110101199001011234";
    private SdkServerStandIn server;
    private Context app;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // These fields are static and outlive a single test, so they are reset here to keep one
        // test's login from leaking into the next.
        GarmeVikPlatform.mUserInfo = null;
        GarmeVikSDKBean.isLogined = false;
        GarmeVikSDKBean.isFirstLogin = true;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A first start without a saved account opens the login entrance. */
    @Test
    public void loginWithoutSavedAccountOpensEntrance() {
        start();
        Dialog entrance = ShadowDialog.getLatestDialog();
        assertTrue(entrance instanceof GarmeVikActivityEntrance);
        assertTrue(entrance.isShowing());
    }

    /** A saved account logs in silently with its token, which is refreshed; the game opens its screen. */
    @Test
    public void loginWithSavedAccountIsSilent() throws Exception {
        String uid = TestSupport.saveAccount(server, "tom", "", "");
        // Read before the start so the test can show that the silent login replaced the saved
        // token.
        String oldToken = GarmeVikLoginUIUser.getLastUser(app).get("token");
        GameActivity game = start();
        Intent second = next(game);
        assertEquals(GarmeVikSecondActivity.class.getName(), second.getComponent().getClassName());
        assertEquals(uid, second.getStringExtra("userId"));
        // A silent login is expected to show no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
        assertNotEquals(oldToken, server.token("tom"));
        assertEquals(server.token("tom"), GarmeVikLoginUIUser.getLastUser(app).get("token"));
    }

    /** A first login by SMS keeps the session and saves the account for the next start. */
    @Test
    public void smsLoginKeepsSessionAndSavesAccount() throws Exception {
        GameActivity game = start();
        Dialog entrance = ShadowDialog.getLatestDialog();
        view(entrance, "garmevik_other_login").performClick();
        // Runs the tasks posted to the main thread, so the code-login dialog opened by the click
        // exists before it is fetched as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog codeLogin = ShadowDialog.getLatestDialog();
        String phone = "13800000001";
        ((EditText) view(codeLogin, "garmevik_et_phone")).setText(phone);
        view(codeLogin, "garmevik_tv_code").performClick();
        // The code request goes out asynchronously, so the test polls until the server has
        // recorded a code for this phone.
        TestSupport.waitFor(() -> server.lastCode(phone) != null);
        ((EditText) view(codeLogin, "garmevik_et_code")).setText(server.lastCode(phone));
        ((CheckBox) view(codeLogin, "garmevik_checkbox")).setChecked(true);
        view(codeLogin, "garmevik_next").performClick();
        Intent second = next(game);

        // currentAccont, as spelled, holds the account the server made for the phone; the asserts
        // below tie it to the phone, token, user id and saved user.
        String account = GarmeVikSDKBean.currentAccont;
        assertEquals(phone, server.phone(account));
        assertEquals(phone, GarmeVikSDKBean.currentPhoneNumber);
        assertEquals(server.token(account), GarmeVikSDKBean.currentToken);
        assertEquals(second.getStringExtra("userId"), GarmeVikSDKBean.currentUserId);
        assertEquals(account, GarmeVikPlatform.mUserInfo.getUserAccount());
        assertTrue(GarmeVikSDKBean.isLogined);
        Map<String, String> saved = GarmeVikLoginUIUser.getLastUser(app);
        assertEquals(account, saved.get("account"));
        assertEquals(GarmeVikSDKBean.currentUserId, saved.get("userId"));
        assertEquals(GarmeVikSDKBean.currentToken, saved.get("token"));
    }

    /** Real name: asked only of accounts without it; back goes on, or on a forced check logs out. */
    @Test
    public void realNameAskedOnlyWhenMissingAndForcedBackLogsOut() throws Exception {
        // The second argument decides what back does on the real-name dialog. With false, as here,
        // the login goes on. With true, from the third part on, back asks before logging out.
        server.askRealName(true, false);
        TestSupport.saveAccount(server, "has", "张三", ID);
        // An account that already has a name and id skips the dialog and reaches the second
        // activity directly.
        assertSecond(next(start()));

        TestSupport.saveAccount(server, "ann", "", "");
        GameActivity game = start();
        Dialog verify = waitForRealVerify();
        view(verify, "garmevik_back").performClick();
        assertSecond(next(game));
        assertFalse(verify.isShowing());

        server.askRealName(true, true);
        TestSupport.saveAccount(server, "bob", "", "");
        game = start();
        verify = waitForRealVerify();
        view(verify, "garmevik_back").performClick();
        // Back on the forced check opens an AlertDialog. Confirming it is expected to start no
        // activity, clear the login, delete the saved user and show the entrance.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(verify.isShowing());
        assertNull(shadowOf(game).getNextStartedActivity());
        assertFalse(GarmeVikSDKBean.isLogined);
        assertNull(GarmeVikLoginUIUser.getLastUser(app));
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest instanceof GarmeVikActivityEntrance && latest.isShowing());
    }

    /** The real-name dialog checks the name and the id before it sends them; then the login goes on. */
    @Test
    public void realNameDialogChecksInput() throws Exception {
        server.askRealName(true, true);
        TestSupport.saveAccount(server, "dan", "", "");
        GameActivity game = start();
        Dialog verify = waitForRealVerify();
        // Each submit returns the toast shown right after the click. A one-character name, an
        // empty id and the 17-character id are each refused before anything is sent.
        assertEquals("请输入正确姓名", submit(verify, "李", ID));
        assertEquals("身份证身份证号码不能为空", submit(verify, "李四", ""));
        assertEquals("非法身份证号", submit(verify, "李四", ID.substring(1)));
        submit(verify, "李四", ID);
        // The valid pair goes to the server, so the test waits for the success toast before
        // checking that the dialog closed.
        TestSupport.waitFor(() -> "认证成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verify.isShowing());
        assertSecond(next(game));
    }

    /** A notice URL opens the notice page, and its back reports the login to the game. */
    @Test
    public void noticePageReportsLoginWhenClosed() throws Exception {
        // A notice URL sends the login to GarmeVikNotice first; the page is then built from the
        // intent the game activity started.
        server.noticeUrl(server.url() + "notice.html");
        TestSupport.saveAccount(server, "kim", "", "");
        GameActivity game = start();
        Intent notice = next(game);
        assertEquals(GarmeVikNotice.class.getName(), notice.getComponent().getClassName());
        GarmeVikNotice page = Robolectric.buildActivity(GarmeVikNotice.class, notice).setup().get();
        // getNextStartedActivity removes the intent it returns, so null here means nothing else
        // was started while the notice is still open.
        assertNull(shadowOf(game).getNextStartedActivity());
        page.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertSecond(next(game));
    }

    /** The demo screen shows the user id, pays (unpaid, refused, unreachable) and logs out. */
    @Test
    public void demoScreenPaysAndLogsOut() throws Exception {
        String uid = TestSupport.saveAccount(server, "eve", "", "");
        GameActivity game = start();
        Intent intent = next(game);
        GarmeVikSecondActivity demo = Robolectric.buildActivity(GarmeVikSecondActivity.class, intent).setup().get();
        TextView text = demo.findViewById(GarmeVikRESFinder.getId(demo, "id", "textView3"));
        assertEquals("用户id =" + uid, text.getText().toString());
        // Before any purchase, paying is expected to give a positive code and a non-empty msg in
        // the toast.
        String unpaid = tapForToast(demo, "支付");
        assertTrue(unpaid, unpaid.matches("支付结果code=[1-9]\\d*; msg=.+"));

        tap(demo, "退出登录");
        assertTrue(demo.isFinishing());
        assertFalse(GarmeVikSDKBean.isLogined);
        // After logout the token is expected to be the empty string, not null.
        assertEquals("", GarmeVikSDKBean.currentToken);
        assertNull(GarmeVikLoginUIUser.getLastUser(app));
        assertTrue(ShadowDialog.getLatestDialog() instanceof GarmeVikActivityEntrance);

        // A fresh demo screen built from the same intent pays after logout. Its failure text must
        // differ from the first one, and with the server stopped the code is -1.
        demo = Robolectric.buildActivity(GarmeVikSecondActivity.class, intent).setup().get();
        String refused = tapForToast(demo, "支付");
        assertTrue(refused, refused.matches("支付结果code=[1-9]\\d*; msg=.+"));
        assertNotEquals(unpaid, refused);
        server.stop();
        assertTrue(tapForToast(demo, "支付").startsWith("支付结果code=-1; msg=网络请求失败"));
    }

    private GameActivity start() {
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    private static Intent next(Activity activity) throws Exception {
        // A one-element array carries the intent out of the lambda. Each successful poll takes the
        // intent off the queue, so repeated calls walk through the started activities in order.
        Intent[] got = new Intent[1];
        TestSupport.waitFor(() -> (got[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return got[0];
    }

    private static void assertSecond(Intent intent) {
        assertEquals(GarmeVikSecondActivity.class.getName(), intent.getComponent().getClassName());
    }

    private static Dialog waitForRealVerify() throws Exception {
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GarmeVikActivityRealVerify);
        return ShadowDialog.getLatestDialog();
    }

    private View view(Dialog dialog, String name) {
        // Resource ids are package-wide, so the application context resolves the ids of views in
        // any dialog.
        return dialog.findViewById(GarmeVikRESFinder.getId(app, "id", name));
    }

    private String submit(Dialog verify, String name, String idCard) {
        ((EditText) view(verify, "garmevik_et_name")).setText(name);
        ((EditText) view(verify, "garmevik_et_idCard")).setText(idCard);
        view(verify, "garmevik_name_checkout").performClick();
        // The input checks show their toast on the main thread during the click, so the latest
        // toast is read without waiting.
        return ShadowToast.getTextOfLatestToast();
    }

    private static void tap(Activity activity, String word) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the word, ignoring case. The
        // first match is clicked, and get(0) throws when nothing matches.
        activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private static String tapForToast(Activity activity, String word) throws Exception {
        // The count is taken before the tap, so the wait ends on a new toast even when its text
        // equals the last one.
        int shown = ShadowToast.shownToastCount();
        tap(activity, word);
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }
}
