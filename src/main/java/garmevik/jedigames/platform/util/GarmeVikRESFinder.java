package garmevik.jedigames.platform.util;

import android.content.Context;

/**
 * Finds resources by name in the app's package, where the host app merges the SDK's resources.
 */
public class GarmeVikRESFinder {
    public static int getId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
