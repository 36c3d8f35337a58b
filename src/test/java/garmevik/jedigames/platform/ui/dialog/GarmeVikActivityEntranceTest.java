/*
 * Robolectric tests of the login entrance dialog, driven through the helpers and fields of
 * LoginScreenTestBase (startGame, entrance, game, view, tap, agree, toast, server). The first test
 * follows the two links in the tips text to their web pages, then the other-login button to SMS
 * login. The second shows that every login route is held back, first by the agreement box and then
 * by a missing network. The third compares the buttons of a first entrance with those of the
 * entrance shown after a saved account logs out.
 */
package garmevik.jedigames.platform.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import garmevik.jedigames.platform.GarmeVikPlatform;
import garmevik.jedigames.platform.LoginScreenTestBase;
import garmevik.jedigames.platform.TestSupport;
import garmevik.jedigames.platform.garmeVikConst.GarmeVikPlatformConst;
import garmevik.jedigames.platform.model.GarmeVikSDKBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GarmeVikActivityEntranceTest extends LoginScreenTestBase {

    @Test
    public void otherLoginOpensSmsLoginAndTheLinksShowTheirPages() {
        startGame(null);
        TextView tips = view(entrance, "garmevik_tips");
        Spanned rule = (Spanned) tips.getText();
        // The spans are taken in text order: the first must be the agreement link and the second
        // the policy link. Fewer than two spans fails the loop with an index error.
        ClickableSpan[] links = rule.getSpans(0, rule.length(), ClickableSpan.class);
        String[] pages = {GarmeVikPlatformConst.URL_AGREEMENT, GarmeVikPlatformConst.URL_POLICY};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(tips);
            Dialog page = ShadowDialog.getLatestDialog();
            WebView web = view(page, "garmevik_webView1");
            assertEquals(pages[i], shadowOf(web).getLastLoadedUrl());
            // The page is closed so that each link is checked on a dialog of its own.
            page.dismiss();
        }

        tap(entrance, "garmevik_other_login");
        assertTrue(ShadowDialog.getLatestDialog() instanceof GarmeVikActivityCodeLogin);
        // Opening SMS login closes the entrance; it does not stay behind it.
        assertFalse(entrance.isShowing());
    }

    @Test
    public void nothingProceedsUnlessAgreedAndOnline() {
        startGame(null);
        String[] routes = {"garmevik_login", "garmevik_wx_login", "garmevik_titok_login"};
        for (String route : routes) {
            tap(entrance, route);
            // The network is still up here, so the agreement check must come before the network
            // check for this toast to show.
            assertEquals("请勾选下方的服务条例和隐私协议，方可继续", toast());
        }
        agree(entrance);
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline once the boxes are ticked.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (String route : routes) {
            tap(entrance, route);
            assertEquals("请检查网络是否连接", toast());
        }
        // No route may start an activity; the WeChat route starts one once it is let through.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(entrance.isShowing());
    }

    @Test
    public void thirdButtonsFollowTheirIdsAndCloseIsHiddenOnAFirstLogin() throws Exception {
        startGame(null);
        // The window is given focus before visibilities are read, as a shown dialog gets it on a
        // device.
        entrance.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        assertEquals(View.VISIBLE, view(entrance, "garmevik_wx_login").getVisibility());
        assertEquals(View.VISIBLE, view(entrance, "garmevik_titok_login").getVisibility());
        assertEquals(View.GONE, view(entrance, "garmevik_close_login").getVisibility());
        entrance.dismiss();

        // A saved account logs in by itself, then logs out: the entrance that follows can close.
        GarmeVikSDKBean.wechatId = "null";
        GarmeVikSDKBean.douyinId = "null";
        // The server keeps this account, so the next start logs in without the entrance.
        TestSupport.saveAccount(server, "tom", "", "");
        startGame(null);
        TestSupport.waitFor(() -> GarmeVikSDKBean.isLogined);
        // Logging out shows a new entrance, which is taken as the latest dialog.
        GarmeVikPlatform.getInstance().doLogout();
        entrance = ShadowDialog.getLatestDialog();
        entrance.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        assertEquals(View.GONE, view(entrance, "garmevik_wx_login").getVisibility());
        assertEquals(View.GONE, view(entrance, "garmevik_titok_login").getVisibility());
        assertEquals(View.VISIBLE, view(entrance, "garmevik_close_login").getVisibility());
        tap(entrance, "garmevik_close_login");
        assertFalse(entrance.isShowing());
    }
}
