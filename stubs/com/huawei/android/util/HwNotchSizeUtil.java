package com.huawei.android.util;

/**
 * STAND-IN for the Huawei ROM's notch probe (stubs/, not shipped in the SDK's jar). It stands for a
 * Huawei phone whose notch a test chooses with {@link #setNotch}; with no notch set, the phone has
 * none.
 */
public class HwNotchSizeUtil {
    private static int[] notch;

    /** The notch of this phone: {width, height} in pixels, or null for a phone without one. */
    public static void setNotch(int[] size) {
        notch = size == null ? null : size.clone();
    }

    public static boolean hasNotchInScreen() {
        return notch != null;
    }

    public static int[] getNotchSize() {
        return notch == null ? new int[]{0, 0} : notch.clone();
    }
}
