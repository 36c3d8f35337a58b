/*
 * Expects the application Robolectric starts to be GarmeVikApplication, and checks each
 * GarmeVikSDKBean field against the exact value in the test manifest.
 */
package garmevik.jedigames.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import garmevik.jedigames.platform.model.GarmeVikSDKBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GarmeVikApplicationTest {

    /** The host's manifest meta-data lands in GarmeVikSDKBean when the app starts. */
    @Test
    public void startCopiesTheManifestSettings() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GarmeVikApplication);
        assertEquals("demo_channel", GarmeVikSDKBean.thirdChannelID);
        assertEquals("demo_app_key", GarmeVikSDKBean.appKey);
        // gameID and productId are kept and compared as strings, not numbers.
        assertEquals("1001", GarmeVikSDKBean.gameID);
        assertEquals("wx_demo_app", GarmeVikSDKBean.wechatId);
        assertEquals("dy_demo_client", GarmeVikSDKBean.douyinId);
        assertEquals("demo_unvs_secret", GarmeVikSDKBean.phoneLoginId);
        assertEquals("2001", GarmeVikSDKBean.productId);
        assertEquals("demo_product_key", GarmeVikSDKBean.productKey);
    }
}
