/*
 * Static helpers used across the SDK: a toast that can be called from any thread, the current time
 * as text or as epoch seconds, a connectivity check and the screen size in pixels.
 */
package garmevik.jedigames.platform.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GarmeVikUtil {
    /**
     * Shows a toast from any thread: off the main thread it is posted to the main looper.
     */
    public static void showToast(final Context context, final String msg) {
        // Toast needs a thread with a Looper. On the main thread it is shown directly; from any
        // other thread it is posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static String getStringDate() {
        // The pattern is year-month-day with 24-hour time. Locale.CHINA fixes the digits and
        // symbols, and the time zone is the device default.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * Seconds since the epoch.
     */
    public static String getTimeStamp() {
        // Integer division drops the milliseconds; for example, 1500 ms gives "1".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both give false rather than
        // throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getScreenWidth(Context context) {
        // Reads the display metrics of the current resources, so the width and height follow the
        // configuration the context was created with.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
