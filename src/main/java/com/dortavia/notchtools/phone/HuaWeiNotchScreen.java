/*
 * Detects and toggles notch use for windows on devices that ship the vendor notch classes. Every
 * vendor call goes through reflection, so the code still loads and runs where those classes are
 * absent. A window counts as notch-enabled only when three checks hold: the device reports a
 * notch, the system setting does not hide it, and the window's params carry FLAG_NOTCH_SUPPORT.
 * The full-screen entry points first run the parent's setup, then set that flag when hardware and
 * setting allow it, so later checks can see the flag. Each reflective failure is logged and
 * treated as no notch or no change.
 */
package com.dortavia.notchtools.phone;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.dortavia.notchtools.utils.StatusBarUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class HuaWeiNotchScreen extends ThirdNotchScrean {
    private static final String TAG = "aaa";
    /**
     * Bit in the window params' vendor flag word that lets content draw into the notch area;
     * applyNotch sets it, disApplyNotch clears it and isSoftAppNotchEnable tests it.
     */
    public static final int FLAG_NOTCH_SUPPORT = 0x00010000;
    /**
     * Secure settings key read by isSettingNotchEnable; a value of 0, also used when the key is
     * absent, means the notch is shown.
     */
    private static final String DISPLAY_NOTCH_STATUS = "display_notch_status";


    /**
     * 判断设备是否支持刘海屏
     *
     * @return true:支持 false:不支持
     */
    @Override
    public boolean isNotchEnable(Window window) {
        // Evaluated left to right with short-circuiting, so the reflective soft-app check runs
        // only when the hardware and setting checks both pass.
        return isHardwareNotchEnable(window) && isSettingNotchEnable(window) && isSoftAppNotchEnable(window);
    }

    @Override
    public boolean isHardwareNotchEnable(Window window) {
        try {
            Context context = window.getContext();
            ClassLoader cl = context.getClassLoader();
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            // hasNotchInScreen is called as a static method, so the receiver argument is ignored;
            // any failure to load, find or call it falls through to false.
            return (boolean) get.invoke(hwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.d(TAG, "isHardwareNotchEnable ClassNotFoundException:" + e.getMessage());
        } catch (NoSuchMethodException e) {
            Log.d(TAG, "isHardwareNotchEnable NoSuchMethodException:" + e.getMessage());
        } catch (Exception e) {
            Log.d(TAG, "isHardwareNotchEnable Exception:" + e.getMessage());
        } catch (Throwable e) {
            //其他Throwable.
        }
        return false;
    }

    @Override
    public boolean isSettingNotchEnable(Window window) {
        int result = 0;
        try {
            ContentResolver contentResolver = window.getContext().getContentResolver();
            // Falls back to 0 when the key is missing, and result stays 0 if reading throws, so a
            // device without this setting counts as enabled.
            result = Settings.Secure.getInt(contentResolver, DISPLAY_NOTCH_STATUS, 0);
        } catch (Exception e) {
            Log.d(TAG, "isSettingNotchEnable Exception:" + e.getMessage());
        }
        boolean isSettingOpen = result == 0;
        Log.d(TAG, "huawei setting enable: " + isSettingOpen);
        return isSettingOpen;
    }

    @Override
    public boolean isSoftAppNotchEnable(Window window) {

        try {
            // getField finds only public fields; if the params class has no hwFlags field, the
            // exception path returns false.
            Field hwFlags = window.getAttributes().getClass().getField("hwFlags");
            hwFlags.setAccessible(true);

            // Masks the flag word: hwFlags 0x00010001 & 0x00010000 gives 0x00010000, so true;
            // 0x00000001 gives 0, so false.
            boolean isSoftAppEnable = ((Integer) hwFlags.get(window.getAttributes()) & FLAG_NOTCH_SUPPORT) == FLAG_NOTCH_SUPPORT;

            Log.d(TAG, "isSoftAppNotchEnable:" + isSoftAppEnable);
            if (isSoftAppEnable) {
                return true;
            }

        } catch (Exception e) {
            Log.d(TAG, "isSoftAppNotchEnable Exception:" + e.getMessage());
        }
        return false;
    }

    @Override
    public int[] getNotchSize(Window window) {

        int[] ret = new int[]{0, 0};
        try {
            Context context = window.getContext();
            ClassLoader cl = context.getClassLoader();
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("getNotchSize");
            // Returns the vendor's array as given; on any failure the caller gets {0, 0} from ret
            // instead.
            return (int[]) get.invoke(hwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.d(TAG, "getNotchSizeAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.d(TAG, "getNotchSizeAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            Log.d(TAG, "getNotchSizeAtHuawei Exception");
        } catch (Throwable e) {
            //其他Throwable.
        }
        return ret;
    }

    @Override
    public void applyNotch(Window window) {
        if (window == null) {
            return;
        }
        // Only the user setting is checked here. The hardware check is left to callers such as
        // fullScreenUseStatus.
        if (!isSettingNotchEnable(window)) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            Class cls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = cls.getConstructor(WindowManager.LayoutParams.class);
            //layoutParamsExObj就是要反射使用的类
            Object layoutParamsExObj = con.newInstance(layoutParams);
            Method m = cls.getMethod("addHwFlags", int.class);
            // The wrapper is built around the window's own params object, so addHwFlags sets
            // FLAG_NOTCH_SUPPORT on it; if any reflective step fails, the params stay unchanged.
            m.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "hw add notch screen flag api error");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "hw add notch screen flag api error");
        } catch (IllegalAccessException e) {
            Log.e(TAG, "hw add notch screen flag api error");
        } catch (InstantiationException e) {
            Log.e(TAG, "hw add notch screen flag api error");
        } catch (InvocationTargetException e) {
            Log.e(TAG, "hw add notch screen flag api error");
        } catch (Exception e) {
            Log.e(TAG, "other Exception");
        }
    }

    @Override
    public void disApplyNotch(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            Class cls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = cls.getConstructor(WindowManager.LayoutParams.class);
            //layoutParamsExObj就是要反射使用的类
            Object layoutParamsExObj = con.newInstance(layoutParams);
            // Mirror of applyNotch that clears the same bit; unlike applyNotch, it runs whatever
            // the user setting is.
            Method m = cls.getMethod("clearHwFlags", int.class);
            m.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "hw clear notch screen flag api error");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "hw clear notch screen flag api error");
        } catch (IllegalAccessException e) {
            Log.e(TAG, "hw clear notch screen flag api error");
        } catch (InstantiationException e) {
            Log.e(TAG, "hw clear notch screen flag api error");
        } catch (InvocationTargetException e) {
            Log.e(TAG, "hw clear notch screen flag api error");
        } catch (Exception e) {
            Log.e(TAG, "other Exception");
        }
    }

    @Override
    public void fullScreenDontUseStatus(Activity activity) {
        // Must run first because it may set FLAG_NOTCH_SUPPORT, and isNotchEnable then reads that
        // flag; the fake notch view is added only when hardware, setting and flag all hold.
        fullScreenUseStatus(activity);
        if (isNotchEnable(activity.getWindow())) {
            StatusBarUtils.showFakeNotchView(activity.getWindow());
        }
    }

    @Override
    public void fullScreenUseStatus(Activity activity) {
        // The parent's full-screen setup runs before the notch flag is touched; applyNotch then
        // adds the setting check, so the flag is set only when both device and setting allow it.
        super.fullScreenUseStatus(activity);
        if (isHardwareNotchEnable(activity.getWindow())) {
            applyNotch(activity.getWindow());
        }
    }

}
