package garmevik.jedigames.platform.callback;

import org.json.JSONException;

/**
 * Answer of one request to the SDK's server, delivered on the activity's UI thread.
 */
public interface GarmeVikRequestCallback {
    void onSuccess(String response) throws JSONException;

    void onError(String error);
}
