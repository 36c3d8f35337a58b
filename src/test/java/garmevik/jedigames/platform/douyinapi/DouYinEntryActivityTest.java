/*
 * Drives Douyin login from the entrance dialog through DouYinEntryActivity, with the test playing
 * the Douyin app's reply. douyinAnswers taps the Douyin button and starts the entry activity from
 * the intent the game launched. It checks that the authorization request asked for the user_info
 * scope, then delivers the reply as a new intent aimed at the request's callerLocalEntry class.
 * reply builds that intent from an error code and an auth code. One test expects an approved reply
 * to log in and close the entrance. The other sends three failing replies in turn; each finishes
 * the activity and toasts, and the entrance stays open.
 */
package garmevik.jedigames.platform.douyinapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;

import garmevik.jedigames.platform.LoginScreenTestBase;
import garmevik.jedigames.platform.TestSupport;
import garmevik.jedigames.platform.model.GarmeVikSDKBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DouYinEntryActivityTest extends LoginScreenTestBase {

    /** The user taps Douyin; the Douyin app (played here) answers the request it was asked. */
    private DouYinEntryActivity douyinAnswers(Intent extras) {
        tap(entrance, "garmevik_titok_login");
        ActivityController<DouYinEntryActivity> entry =
                Robolectric.buildActivity(DouYinEntryActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        // The request the entry activity sent during setup; its callerLocalEntry names the class
        // that must receive the reply.
        Authorization.Request asked = DouYinOpenApiFactory.lastRequest();
        assertEquals("user_info", asked.scope);
        // newIntent hands the reply to the already running entry activity, as the Douyin app's
        // callback would.
        entry.newIntent(extras.setClassName(game, asked.callerLocalEntry));
        return entry.get();
    }

    private static Intent reply(int error, String authCode) {
        return new Intent().putExtra(DouYinOpenApiFactory.EXTRA_ERROR_CODE, error)
                .putExtra(DouYinOpenApiFactory.EXTRA_AUTH_CODE, authCode);
    }

    @Test
    public void approvedDouyinLogsInAndClosesTheEntrance() throws Exception {
        startGame(null);
        agree(entrance);
        DouYinEntryActivity entry = douyinAnswers(reply(0, "dy-auth-1"));
        // The approved path finishes only asynchronously, unlike the denial below, so the test
        // waits rather than asserting at once.
        TestSupport.waitFor(entry::isFinishing);
        assertEquals(GarmeVikSDKBean.currentUserId, heardLogin());
        assertFalse(entrance.isShowing());
    }

    @Test
    public void deniedRefusedOrUnreadableRepliesFail() throws Exception {
        startGame(null);
        agree(entrance);
        DouYinEntryActivity entry = douyinAnswers(reply(-2, null));
        // A non-zero error code (-2) is handled synchronously: by the time newIntent returns, the
        // activity is finishing and the game has counted one failure.
        assertTrue(entry.isFinishing());
        assertTrue(toast().startsWith("抖音登录失败"));
        assertEquals(1, game.loginFails);

        // Error 0 with an empty auth code reaches onLoginFail only after looper idling, hence the
        // wait for the second failure.
        entry = douyinAnswers(reply(0, ""));
        TestSupport.waitFor(() -> game.loginFails == 2);
        assertEquals("授权信息无效", toast());
        assertTrue(entry.isFinishing());

        // An intent with neither extra set; no failure count is checked for this case.
        entry = douyinAnswers(new Intent());
        assertEquals("intent出错啦", toast());
        assertTrue(entry.isFinishing());
        assertTrue(entrance.isShowing());
    }
}
