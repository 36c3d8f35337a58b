package garmevik.jedigames.platform.util;

import android.app.Activity;
import android.view.View;

/**
 * TODO(issue 6)
 */
public class GarmeVikScreenshotUtil {
    public static void saveScreenShot(View view, Activity activity) {
    }
}
