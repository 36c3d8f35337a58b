package com.huawei.android.view;

import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * STAND-IN for the Huawei ROM's window-attribute extension (stubs/, not shipped in the SDK's jar).
 * It sets and clears bits of the "hwFlags" field of the attributes it wraps. Only a Huawei phone's
 * attributes carry that field ({@link HwLayoutParams} here); on a plain phone's the constructor
 * throws NoSuchFieldException.
 */
public class LayoutParamsEx {
    private final WindowManager.LayoutParams attrs;
    private final Field hwFlags;

    public LayoutParamsEx(WindowManager.LayoutParams attrs) throws NoSuchFieldException {
        this.attrs = attrs;
        this.hwFlags = attrs.getClass().getField("hwFlags");
    }

    public void addHwFlags(int flags) throws IllegalAccessException {
        hwFlags.setInt(attrs, hwFlags.getInt(attrs) | flags);
    }

    public void clearHwFlags(int flags) throws IllegalAccessException {
        hwFlags.setInt(attrs, hwFlags.getInt(attrs) & ~flags);
    }
}
