/*
 * Robolectric tests of HuaWeiNotchScreen in three setups. In the first, the com.huawei classes
 * load and HwLayoutParams is installed in the window. In the second, an activity's class loader
 * refuses them. In the third, the secure setting display_notch_status is switched between 1 and 0.
 * setUp makes the reported notch size 120 by 80 before each test. The tests check the probes, the
 * notch size, the FLAG_NOTCH_SUPPORT bit in hwFlags, and what the full-screen calls do to the
 * window flags, the cutout mode, the system UI visibility and a tagged fake-notch view.
 */
package com.dortavia.notchtools.phone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.android.util.HwNotchSizeUtil;
import com.huawei.android.view.HwLayoutParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HuaWeiNotchScreenTest {

    /** A phone of another maker: the Huawei classes can't be loaded through its class loader. */
    public static class PlainPhoneActivity extends Activity {
        @Override
        public ClassLoader getClassLoader() {
            // Each call wraps the real loader. Any name under com.huawei. throws
            // ClassNotFoundException and everything else goes to the parent, so every lookup made
            // through this activity's class loader takes the not-found path.
            return new ClassLoader(super.getClassLoader()) {
                @Override
                protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                    if (name.startsWith("com.huawei.")) {
                        throw new ClassNotFoundException(name);
                    }
                    return super.loadClass(name, resolve);
                }
            };
        }
    }

    private final HuaWeiNotchScreen notch = new HuaWeiNotchScreen();

    @Before
    public void setUp() {
        // The third test sets the size to null, so resetting it here keeps the tests independent
        // of their running order.
        HwNotchSizeUtil.setNotch(new int[]{120, 80});
    }

    /**
     * Searches the whole decor tree by the tag; the result is null when no fake notch was added.
     */
    private static View fakeNotch(Window window) {
        return window.getDecorView().findViewWithTag("fake_notch_view");
    }

    /**
     * Full screen means three things here: FLAG_FULLSCREEN is set on the window, the cutout mode
     * is short edges, and the decor view has SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN.
     */
    private static void assertFullScreen(Window window) {
        WindowManager.LayoutParams attrs = window.getAttributes();
        assertTrue((attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, attrs.layoutInDisplayCutoutMode);
        assertTrue((window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
    }

    @Test
    public void huaweiPhone_reportsNotch_addsAndClearsFlag_setsUpFullScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Window window = activity.getWindow();
        // attrs is read later to see the hwFlags that the apply and disApply calls set and clear.
        HwLayoutParams attrs = HwLayoutParams.installIn(window);

        assertTrue(notch.isHardwareNotchEnable(window));
        assertArrayEquals(new int[]{120, 80}, notch.getNotchSize(window));
        // The hardware reports a notch, but the flag isn't set yet, so isNotchEnable is expected
        // to depend on the flag and not only on the hardware.
        assertFalse(notch.isNotchEnable(window));

        // Full screen on a window without the flag: the notch area is taken, the fake notch shown.
        notch.fullScreenDontUseStatus(activity);
        assertFullScreen(window);
        assertEquals(HuaWeiNotchScreen.FLAG_NOTCH_SUPPORT, attrs.hwFlags);
        assertTrue(notch.isNotchEnable(window));

        // The second call checks that repeating the full-screen setup reuses the fake notch: the
        // loop below counts exactly one such view among the decor's direct children.
        notch.fullScreenDontUseStatus(activity);
        View fake = fakeNotch(window);
        assertNotNull(fake);
        Resources res = activity.getResources();
        // The height is taken from the platform's own status_bar_height. Asserting that it is
        // positive keeps the next equality from passing as 0 equals 0.
        int statusBar = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
        assertTrue(statusBar > 0);
        assertEquals(statusBar, fake.getLayoutParams().height);
        int fakes = 0;
        ViewGroup decor = (ViewGroup) window.getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) == fake) {
                fakes++;
            }
        }
        assertEquals(1, fakes);

        // disApplyNotch is expected to clear hwFlags to 0 and applyNotch to set exactly
        // FLAG_NOTCH_SUPPORT again.
        notch.disApplyNotch(window);
        assertEquals(0, attrs.hwFlags);
        assertFalse(notch.isNotchEnable(window));
        notch.applyNotch(window);
        assertEquals(HuaWeiNotchScreen.FLAG_NOTCH_SUPPORT, attrs.hwFlags);
    }

    @Test
    public void plainPhone_everyProbeSaysNo_andNothingThrows() {
        Activity activity = Robolectric.buildActivity(PlainPhoneActivity.class).setup().get();
        Window window = activity.getWindow();

        // Without the com.huawei classes, every probe answers false and the size is {0, 0}. The
        // apply and full-screen calls are expected not to throw; the standard full-screen
        // attributes are still set, and no fake notch is added.
        assertFalse(notch.isHardwareNotchEnable(window));
        assertFalse(notch.isSoftAppNotchEnable(window));
        assertFalse(notch.isNotchEnable(window));
        assertArrayEquals(new int[]{0, 0}, notch.getNotchSize(window));
        notch.applyNotch(window);
        notch.disApplyNotch(window);
        notch.fullScreenUseStatus(activity);
        notch.fullScreenDontUseStatus(activity);
        assertFullScreen(window);
        assertNull(fakeNotch(window));
    }

    @Test
    public void notchOff_bySettingOrWithoutNotch() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Window window = activity.getWindow();
        HwLayoutParams attrs = HwLayoutParams.installIn(window);

        // With the setting at 1, isSettingNotchEnable is false and applyNotch leaves hwFlags at 0.
        Settings.Secure.putInt(activity.getContentResolver(), "display_notch_status", 1);
        assertFalse(notch.isSettingNotchEnable(window));
        notch.applyNotch(window);
        assertEquals(0, attrs.hwFlags);

        Settings.Secure.putInt(activity.getContentResolver(), "display_notch_status", 0);
        notch.applyNotch(window);
        assertTrue(notch.isNotchEnable(window));
        // The flag is still set from the apply above, yet isNotchEnable turns false, so the
        // setting is expected to be read again on each call.
        Settings.Secure.putInt(activity.getContentResolver(), "display_notch_status", 1);
        assertFalse(notch.isNotchEnable(window));

        Settings.Secure.putInt(activity.getContentResolver(), "display_notch_status", 0);
        // A null notch size makes isNotchEnable false and getNotchSize fall back to {0, 0}.
        HwNotchSizeUtil.setNotch(null);
        assertFalse(notch.isNotchEnable(window));
        assertArrayEquals(new int[]{0, 0}, notch.getNotchSize(window));
    }
}
