/*
 * Writes SDK messages to Android's debug log under tag garmevik; null prints "null".
 */
package garmevik.jedigames.platform;

import android.util.Log;

/**
 * The SDK's debug log.
 */
public class GarmeVikPlatformLogger {
    public static void doLogger(String msg) {
        Log.d("garmevik", String.valueOf(msg));
    }
}
