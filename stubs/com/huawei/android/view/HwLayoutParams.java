package com.huawei.android.view;

import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * STAND-IN for a Huawei phone's window attributes (stubs/, not shipped in the SDK's jar): the
 * framework's LayoutParams there carry an extra "hwFlags" field. A test makes a window a Huawei
 * phone's with {@link #installIn}.
 */
public class HwLayoutParams extends WindowManager.LayoutParams {
    public int hwFlags;

    /** Puts attributes with hwFlags (a copy of the current ones) in the window, and returns them. */
    public static HwLayoutParams installIn(Window window) throws ReflectiveOperationException {
        HwLayoutParams attrs = new HwLayoutParams();
        attrs.copyFrom(window.getAttributes());
        Field field = Window.class.getDeclaredField("mWindowAttributes");
        field.setAccessible(true);
        field.set(window, attrs);
        return attrs;
    }
}
