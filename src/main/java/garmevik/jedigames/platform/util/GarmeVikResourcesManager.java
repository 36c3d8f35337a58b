/*
 * Thin wrappers over GarmeVikRESFinder: one resolves a layout id by name, the other finds a view
 * in the activity by its id name.
 */
package garmevik.jedigames.platform.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class GarmeVikResourcesManager {
    public static int getLayoutId(Context context, String name) {
        return GarmeVikRESFinder.getId(context, "layout", name);
    }

    public static View getViewTypeId(Activity activity, String name) {
        return activity.findViewById(GarmeVikRESFinder.getId(activity, "id", name));
    }
}
