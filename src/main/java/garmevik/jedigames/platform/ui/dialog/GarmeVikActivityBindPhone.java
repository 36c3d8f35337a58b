package garmevik.jedigames.platform.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import garmevik.jedigames.platform.util.GarmeVikRESFinder;

/**
 * TODO(issue 6)
 */
public class GarmeVikActivityBindPhone extends Dialog {
    public GarmeVikActivityBindPhone(Context context) {
        super(context, GarmeVikRESFinder.getId(context, "style", "garmevik_ui_doalog"));
    }
}
