package garmevik.jedigames.platform;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import garmevik.jedigames.platform.garmeVikConst.GarmeVikPlatformConst;
import garmevik.jedigames.platform.localcache.GarmeVikLoginUIUser;
import garmevik.standin.SdkServerStandIn;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/**
 * Shared by the tests: the server stand-in, and waiting for the SDK's requests to answer.
 */
public class TestSupport {

    /** Starts the server stand-in and points the SDK at it. */
    public static SdkServerStandIn startServer() {
        SdkServerStandIn server = SdkServerStandIn.start();
        GarmeVikPlatformConst.SERVER = server.url();
        return server;
    }

    /** An account on the server that logged in on this device before: the next login uses its token. */
    public static String saveAccount(SdkServerStandIn server, String account, String idName, String idNum) {
        String uid = server.addAccount(account, "pw123456", "", idName, idNum);
        GarmeVikLoginUIUser.writeLocalUser(RuntimeEnvironment.getApplication(), account, null, null, "", idNum, idName,
                server.login(account), uid);
        return uid;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }
}
