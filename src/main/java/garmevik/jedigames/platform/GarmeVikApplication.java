/*
 * Fills static GarmeVikSDKBean fields from the manifest meta-data. The product id and key come
 * from a bundled /META-INF/mp.properties resource when one exists, and from the same meta-data
 * otherwise.
 */
package garmevik.jedigames.platform;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import garmevik.jedigames.platform.model.GarmeVikSDKBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Copies SDK configuration into static GarmeVikSDKBean fields at process start, before any activity
 * runs.
 */
public class GarmeVikApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationInfo info = null;
        try {
            info = this.getPackageManager().getApplicationInfo(this.getPackageName(),
                    PackageManager.GET_META_DATA);
            // String.valueOf turns a missing meta-data key into the text "null", not a null
            // reference, so these fields hold a non-null string.
            GarmeVikSDKBean.thirdChannelID = String.valueOf(info.metaData.get("THIRD_CHANNEL_APP_ID"));
            GarmeVikSDKBean.appKey = String.valueOf(info.metaData.get("GARMEVIK_APPKEY"));
            GarmeVikSDKBean.gameID = String.valueOf(info.metaData.get("GARMEVIK_GAME_ID"));
            GarmeVikSDKBean.wechatId = String.valueOf(info.metaData.get("GARMEVIK_WECHAT_ID"));
            GarmeVikSDKBean.douyinId = String.valueOf(info.metaData.get("GARMEVIK_DOUYIN_ID"));
            GarmeVikSDKBean.phoneLoginId = String.valueOf(info.metaData.get("unvs.id"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // The properties resource is looked up through the application context's class and
            // takes precedence over the manifest values for the product id and key.
            if (this.getApplicationContext().getClass().getResource("/META-INF/mp.properties") != null) {
                Properties props = new Properties();
                // try-with-resources closes the stream after loading; a read failure ends in the
                // IOException catch and leaves both product fields untouched.
                try (InputStream in = this.getApplicationContext().getClass().getResourceAsStream("/META-INF/mp.properties")) {
                    props.load(in);
                }
                // Unlike the meta-data path, getProperty returns null for a missing key.
                GarmeVikSDKBean.productId = props.getProperty("GARMEVIK_PRODUCT_ID");
                GarmeVikSDKBean.productKey = props.getProperty("GARMEVIK_PRODUCT_KEY");
            } else {
                GarmeVikSDKBean.productId = String.valueOf(info.metaData.get("GARMEVIK_PRODUCT_ID"));
                GarmeVikSDKBean.productKey = String.valueOf(info.metaData.get("GARMEVIK_PRODUCT_KEY"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }


}
