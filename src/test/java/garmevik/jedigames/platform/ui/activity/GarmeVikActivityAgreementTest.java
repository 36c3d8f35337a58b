/*
 * Tests GarmeVikActivityAgreement, which shows a protocol page in a WebView and closes on a close
 * tap or a load timeout. One test checks the URL loaded once the example GameActivity has been set
 * up, and that the close button finishes the page. The other two cut the private mTimeout field to
 * 300 ms through reflection and fire the WebViewClient's onPageStarted by hand. A load that never
 * finishes must lead to a toast and the page finishing. A load that completes cancels mTimer, and
 * closing and destroying the page before the limit must leave no toast at all.
 */
package garmevik.jedigames.platform.ui.activity;

import static garmevik.jedigames.platform.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.dortavia.xingzhan.demo.GameActivity;

import garmevik.jedigames.platform.util.GarmeVikRESFinder;

import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The game's protocol page. */
@RunWith(RobolectricTestRunner.class)
public class GarmeVikActivityAgreementTest {

    private static WebView webView(GarmeVikActivityAgreement page) {
        return page.findViewById(GarmeVikRESFinder.getId(page, "id", "garmevik_webView1"));
    }

    @Test
    public void loadsTheGamesProtocolPageAndCloses() {
        // The game activity goes first because the page's URL uses ids it sets; the timeout tests
        // skip it and never check the URL.
        Robolectric.setupActivity(GameActivity.class);
        GarmeVikActivityAgreement page = Robolectric.setupActivity(GarmeVikActivityAgreement.class);
        // The example game's id (manifest) followed by the package id that it sets.
        assertEquals("http://www.sdk-site.example/100101/protocol.html", shadowOf(webView(page)).getLastLoadedUrl());
        page.findViewById(GarmeVikRESFinder.getId(page, "id", "garmevik_btnClose")).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageThatDoesNotFinishLoadingToastsAndCloses() throws Exception {
        GarmeVikActivityAgreement page = Robolectric.setupActivity(GarmeVikActivityAgreement.class);
        // The page's 20 s limit, shortened so that its real timer runs out within the test.
        ReflectionHelpers.setField(page, "mTimeout", 300L);
        WebView web = webView(page);
        // The page starts loading (as the browser engine reports it) and never finishes.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        // The timer runs on its own thread; waitFor keeps idling the main looper until the page
        // finishes, which happens once the 300 ms pass.
        waitFor(page::isFinishing);
        assertEquals("请求超时,请重新尝试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadedOrClosedPageStopsItsTimer() throws Exception {
        ActivityController<GarmeVikActivityAgreement> controller =
                Robolectric.buildActivity(GarmeVikActivityAgreement.class).setup();
        GarmeVikActivityAgreement page = controller.get();
        ReflectionHelpers.setField(page, "mTimeout", 300L);
        WebView web = webView(page);
        // The page loads in full: its timer stops.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        // After performSuccessfulPageLoadClientCallbacks, loading again makes the client see the
        // page start and finish, which is what stops the timer.
        web.loadUrl(shadowOf(web).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        // A cancelled java.util.Timer throws IllegalStateException on schedule, so this throw
        // shows mTimer was stopped.
        Timer timer = ReflectionHelpers.getField(page, "mTimer");
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0));
        // Another page starts loading and the user closes the screen before the limit.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        page.findViewById(GarmeVikRESFinder.getId(page, "id", "garmevik_btnClose")).performClick();
        // Destroying the page must stop the timer started by the second onPageStarted.
        controller.pause().stop().destroy();
        // Sleeping past the 300 ms limit and then draining the looper gives a still-running timer
        // every chance to post its toast.
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
