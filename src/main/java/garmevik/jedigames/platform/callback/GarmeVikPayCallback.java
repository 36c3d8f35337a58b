/*
 * Receives a payment's result: server code and message, or -1 with error.
 */
package garmevik.jedigames.platform.callback;

public interface GarmeVikPayCallback {
    void callback(int code, String msg);
}
