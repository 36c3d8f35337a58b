package garmevik.jedigames.platform.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import garmevik.jedigames.platform.util.GarmeVikRESFinder;

/**
 * TODO(issue 6)
 */
public class GarmeVikActivityNewPwd extends Dialog {
    public GarmeVikActivityNewPwd(Context context, String account, String code) {
        super(context, GarmeVikRESFinder.getId(context, "style", "garmevik_ui_doalog"));
    }
}
