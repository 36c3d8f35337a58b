/*
 * Sends form posts to the SDK server without blocking the UI. doPost hands the work to a shared
 * thread pool, where post encodes the map, posts it to GarmeVikPlatformConst.SERVER plus the
 * endpoint path and reads the body. It then switches to the activity's UI thread and calls exactly
 * one of the callback's two methods: onError when post threw, otherwise onSuccess with the body.
 */
package garmevik.jedigames.platform.http;

import android.app.Activity;

import garmevik.jedigames.platform.GarmeVikPlatformLogger;
import garmevik.jedigames.platform.callback.GarmeVikRequestCallback;
import garmevik.jedigames.platform.garmeVikConst.GarmeVikPlatformConst;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

/**
 * Posts form parameters to the SDK's server off the main thread and hands the answer to the
 * callback on the activity's UI thread.
 */
public class GarmeVikHttpRequest {
    /**
     * A cached pool gives each waiting request its own thread, so answers to several requests can
     * arrive in any order.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void doPost(final Activity activity, final String url, final Map<String, String> params,
                              final GarmeVikRequestCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String error = null;
                try {
                    // SERVER is read when the request runs, so changing it affects only requests
                    // that have not started yet.
                    body = post(GarmeVikPlatformConst.SERVER + url, params);
                } catch (Exception e) {
                    // Any failure, a non-200 status included, becomes this prefix plus the
                    // exception text, e.g. ending in "HTTP 500".
                    error = "网络请求失败: " + e.getMessage();
                }
                // Copied into finals so the UI-thread Runnable can capture them.
                final String response = body;
                final String failure = error;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            callback.onError(failure);
                            return;
                        }
                        try {
                            callback.onSuccess(response);
                        } catch (JSONException e) {
                            GarmeVikPlatformLogger.doLogger("bad response from " + url + ": " + e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds an application/x-www-form-urlencoded body: each key and value is URL-encoded in
     * UTF-8, joined by '=' and separated by '&'. For example {a="x y", b="1"} gives a=x+y&b=1, in
     * the map's iteration order.
     */
    private static String post(String url, Map<String, String> params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connect and read each get 10 seconds; running out throws, which doPost reports
            // through onError.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            // Only 200 counts as success; other 2xx codes such as 204 also throw.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the response declares.
            return buffer.toString("UTF-8");
        } finally {
            // Runs whether the request succeeds or throws, so the connection is always released.
            connection.disconnect();
        }
    }
}
