package com.dortavia.notchtools.utils;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * Status bar helpers for notch screens.
 */
public class StatusBarUtils {
    private static final String FAKE_NOTCH_TAG = "fake_notch_view";

    /**
     * Covers the notch area at the top of the window with a plain view of the status bar's height,
     * added to the decor view once.
     */
    public static void showFakeNotchView(Window window) {
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        if (decorView.findViewWithTag(FAKE_NOTCH_TAG) != null) {
            return;
        }
        View fakeNotch = new View(window.getContext());
        fakeNotch.setTag(FAKE_NOTCH_TAG);
        fakeNotch.setBackgroundColor(Color.BLACK);
        decorView.addView(fakeNotch, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(window.getContext().getResources()), Gravity.TOP));
    }

    private static int getStatusBarHeight(Resources resources) {
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
