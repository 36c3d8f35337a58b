/*
 * Shows a full-screen, non-cancelable two-button dialog that passes the user's choice to the
 * GarmeVikDialogTipsCallback given at construction. Confirm calls onConfirm and cancel calls
 * onCancel, and each then dismisses the dialog. Because back presses and outside taps are blocked,
 * one of the two callbacks runs before any user-driven close.
 */
package garmevik.jedigames.platform.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import garmevik.jedigames.platform.callback.GarmeVikDialogTipsCallback;
import garmevik.jedigames.platform.util.GarmeVikRESFinder;

public class GarmeVikActivityDeleteConfirm extends Dialog {

    private AppCompatTextView tvConfirm;
    private AppCompatTextView tvCancel;

    private Activity sInstance;
    /**
     * Must be non-null, since both click handlers call it without a check.
     */
    private GarmeVikDialogTipsCallback dialogTipsCallback;

    public GarmeVikActivityDeleteConfirm(Context context, GarmeVikDialogTipsCallback dialogTipsCallback) {
        super(context, GarmeVikRESFinder.getId(context, "style", "garmevik_ui_doalog"));
        this.sInstance = (Activity) context;
        this.dialogTipsCallback = dialogTipsCallback;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GarmeVikRESFinder.getId(sInstance, "layout", "garmevik_dialog_dele_confirm"));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(false);

        tvConfirm = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_confirm"));
        tvCancel = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "garmevik_cancel"));

        tvConfirm.setOnClickListener(new confirmListener());
        tvCancel.setOnClickListener(new cancelListener());

    }


    private class confirmListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The callback runs before dismiss, so anything it starts, such as a request, begins
            // while this dialog is still showing.
            dialogTipsCallback.onConfirm();
            dismiss();
        }
    }


    private class cancelListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            dialogTipsCallback.onCancel();
            dismiss();
        }
    }


}
