/*
 * Tests how GarmeVikHttpRequest.doPost hands results to a GarmeVikRequestCallback. recorder builds
 * a callback that asserts it runs on the main looper's thread and appends error texts and response
 * bodies to two lists. With throwing set, onSuccess also reads a key the response lacks, so a
 * JSONException leaves the callback. Each test starts doPost and then uses TestSupport.waitFor to
 * idle the looper until the matching list grows. The first test covers a refused path and a
 * stopped server. The second shows that an exception thrown from onSuccess neither finishes the
 * activity nor stops the next request from being answered.
 */
package garmevik.jedigames.platform.http;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import garmevik.jedigames.platform.TestSupport;
import garmevik.jedigames.platform.callback.GarmeVikRequestCallback;
import garmevik.jedigames.platform.garmeVikConst.GarmeVikPlatformConst;
import garmevik.standin.SdkServerStandIn;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GarmeVikHttpRequestTest {
    private SdkServerStandIn server;
    private Activity activity;
    private final List<String> errors = new ArrayList<>();
    private final List<String> bodies = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * throwing picks whether onSuccess ends by throwing; onError records the same way either way.
     */
    private GarmeVikRequestCallback recorder(final boolean throwing) {
        return new GarmeVikRequestCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                bodies.add(response);
                if (throwing) {
                    // getString throws JSONException for the absent key, and the test relies on
                    // that exception escaping onSuccess.
                    new JSONObject(response).getString("no_such_field");
                }
            }

            @Override
            public void onError(String error) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                errors.add(error);
            }
        };
    }

    @Test
    public void failuresReachOnErrorWithTextOnTheUiThread() throws Exception {
        // a path the server refuses (HTTP 404)
        GarmeVikHttpRequest.doPost(activity, "api/no_such_path", GarmeVikHttpParams.reportAction(1, "a", "0"), recorder(false));
        TestSupport.waitFor(() -> errors.size() == 1);
        // The error text doubles as the assertion message, so a failure shows what doPost actually
        // reported.
        assertTrue(errors.get(0), errors.get(0).contains("404"));

        // the server is down
        server.stop();
        GarmeVikHttpRequest.doPost(activity, GarmeVikPlatformConst.URL_REPORT, GarmeVikHttpParams.reportAction(1, "a", "0"), recorder(false));
        TestSupport.waitFor(() -> errors.size() == 2);
        assertFalse(errors.get(1).isEmpty());
        // Neither request in this test succeeded, so onSuccess must never have run.
        assertTrue(bodies.isEmpty());
    }

    @Test
    public void jsonExceptionInOnSuccessDoesNotKillTheApp() throws Exception {
        GarmeVikHttpRequest.doPost(activity, GarmeVikPlatformConst.URL_REPORT, GarmeVikHttpParams.reportAction(1, "a", "0"), recorder(true));
        TestSupport.waitFor(() -> bodies.size() == 1);

        // the app goes on: the next request is answered as usual
        GarmeVikHttpRequest.doPost(activity, GarmeVikPlatformConst.URL_REPORT, GarmeVikHttpParams.reportAction(2, "b", "0"), recorder(false));
        TestSupport.waitFor(() -> bodies.size() == 2);
        // A normal report answers with code 0, which proves the second callback got a real body.
        assertTrue(new JSONObject(bodies.get(1)).getInt("code") == 0);
        assertFalse(activity.isFinishing());
    }
}
