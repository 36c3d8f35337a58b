package com.dortavia.notchtools.phone;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * One phone maker's notch support: the probes, the notch flag, and the full-screen setups.
 */
public abstract class ThirdNotchScrean {

    /** Whether the notch is there and switched on for this window. */
    public abstract boolean isNotchEnable(Window window);

    /** Whether the phone has a notch. */
    public abstract boolean isHardwareNotchEnable(Window window);

    /** Whether the user's setting lets apps use the notch area. */
    public abstract boolean isSettingNotchEnable(Window window);

    /** Whether this window has asked to use the notch area. */
    public abstract boolean isSoftAppNotchEnable(Window window);

    /** The notch's {width, height} in pixels, {0, 0} when unknown. */
    public abstract int[] getNotchSize(Window window);

    /** Lets the window use the notch area. */
    public abstract void applyNotch(Window window);

    /** Takes the notch area from the window again. */
    public abstract void disApplyNotch(Window window);

    /** Full screen, with the notch area kept clear of content. */
    public abstract void fullScreenDontUseStatus(Activity activity);

    /** Full screen, with the content laid out under the status bar (and the notch). */
    public void fullScreenUseStatus(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attrs);
        }
    }
}
