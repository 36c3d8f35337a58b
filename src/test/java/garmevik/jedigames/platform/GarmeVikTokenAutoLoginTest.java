/*
 * Checks what the platform does when the login token saved on the device has been superseded on
 * the server. setUp starts the test server and builds a bare Activity as the game. It then
 * initialises GarmeVikPlatform with a listener that stores each successful login and counts
 * failures. savedAccount registers the account, logs it in once and writes that token and user id
 * to the local user store, which a later login() reads. The test makes the server issue a newer
 * token, calls login() and waits for the failure before checking the toast, the dialog and the
 * absence of any success.
 */
package garmevik.jedigames.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import garmevik.jedigames.platform.callback.GarmeVikSDKListener;
import garmevik.jedigames.platform.localcache.GarmeVikLoginUIUser;
import garmevik.jedigames.platform.model.GarmeVikUserInfo;
import garmevik.jedigames.platform.ui.dialog.GarmeVikActivityEntrance;
import garmevik.jedigames.platform.util.GarmeVikUtil;
import garmevik.standin.SdkServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GarmeVikTokenAutoLoginTest {
    private SdkServerStandIn server;
    private Activity game;
    /**
     * Filled by onLoginSuccess; it must stay empty when the token is refused.
     */
    private final List<GarmeVikUserInfo> logins = new ArrayList<>();
    private int fails;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        GarmeVikPlatform.getInstance().init(game, new GarmeVikSDKListener() {
            @Override
            public void onLoginSuccess(GarmeVikUserInfo userInfo) {
                logins.add(userInfo);
            }

            @Override
            public void onLoginFail() {
                fails++;
            }

            @Override
            public void onLogout() {
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** An account that an earlier session on this device logged in and saved. */
    private void savedAccount(String account) {
        String userId = server.addAccount(account, "pw123456", "", "", "");
        String token = server.login(account);
        // Only the token and userId matter to this test: the password is a fixed value and the
        // phone and id fields are empty.
        GarmeVikLoginUIUser.writeLocalUser(game, account, "pw123456", GarmeVikUtil.getStringDate(), "", "", "", token, userId);
    }

    @Test
    public void refusedTokenToastsOpensEntranceAndReportsFailure() throws Exception {
        savedAccount("player2");
        server.login("player2"); // logged in elsewhere since: the saved token is no longer valid

        GarmeVikPlatform.getInstance().login();
        // login() answers asynchronously, so waitFor idles the main looper until onLoginFail has
        // run once, failing after 10 s.
        TestSupport.waitFor(() -> fails == 1);

        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The failure must leave the entrance dialog as the latest dialog and still on screen, so
        // the user can log in by hand.
        assertTrue(dialog instanceof GarmeVikActivityEntrance && dialog.isShowing());
        assertTrue(logins.isEmpty());
    }
}
