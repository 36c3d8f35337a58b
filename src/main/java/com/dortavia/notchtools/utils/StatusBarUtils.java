package com.dortavia.notchtools.utils;

import android.view.Window;

/**
 * TODO(issue 7)
 */
public class StatusBarUtils {
    public static void showFakeNotchView(Window window) {
    }
}
