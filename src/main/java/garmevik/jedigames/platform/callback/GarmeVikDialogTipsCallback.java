/*
 * The two answers a tips dialog reports back: confirmed or cancelled.
 */
package garmevik.jedigames.platform.callback;

public interface GarmeVikDialogTipsCallback {
    void onConfirm();

    void onCancel();
}
