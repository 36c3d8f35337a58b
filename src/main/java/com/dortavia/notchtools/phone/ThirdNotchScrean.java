package com.dortavia.notchtools.phone;

import android.app.Activity;
import android.view.Window;

/**
 * TODO(issue 7)
 */
public abstract class ThirdNotchScrean {
    public abstract boolean isNotchEnable(Window window);

    public abstract boolean isHardwareNotchEnable(Window window);

    public abstract boolean isSettingNotchEnable(Window window);

    public abstract boolean isSoftAppNotchEnable(Window window);

    public abstract int[] getNotchSize(Window window);

    public abstract void applyNotch(Window window);

    public abstract void disApplyNotch(Window window);

    public abstract void fullScreenDontUseStatus(Activity activity);

    public void fullScreenUseStatus(Activity activity) {
    }
}
