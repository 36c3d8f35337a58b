package garmevik.jedigames.platform.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;

import garmevik.jedigames.platform.LoginScreenTestBase;
import garmevik.jedigames.platform.TestSupport;
import garmevik.jedigames.platform.model.GarmeVikSDKBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GarmeVikActivityQuickLoginTest extends LoginScreenTestBase {

    @Test
    public void oneTapLogsTheDevicesNumberIn() throws Exception {
        // The number given here must come back as currentPhoneNumber at the end.
        startGame("13912345678");
        assertTrue(GarmeVikSDKBean.isCanUsePhoneLogin);
        agree(entrance);
        tap(entrance, "garmevik_login");
        Dialog spinner = ShadowDialog.getLatestDialog();
        // A progress dialog is shown while the token is fetched; it must close together with the
        // entrance.
        assertTrue(spinner instanceof ProgressDialog && spinner.isShowing());

        TestSupport.waitFor(() -> !entrance.isShowing());
        assertFalse(spinner.isShowing());
        // The game's login listener must hear the same user id the SDK saved.
        assertEquals(GarmeVikSDKBean.currentUserId, heardLogin());
        assertEquals("13912345678", GarmeVikSDKBean.currentPhoneNumber);
    }

    @Test
    public void withoutANumberSmsLoginOpens() {
        // The flag starts true, so the false read afterwards shows that startGame(null) clears it.
        GarmeVikSDKBean.isCanUsePhoneLogin = true;
        startGame(null);
        assertFalse(GarmeVikSDKBean.isCanUsePhoneLogin);
        agree(entrance);
        tap(entrance, "garmevik_login");
        assertFalse(entrance.isShowing());
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first instanceof GarmeVikActivityCodeLogin);

        // SMS login is left and the game's activity is made again: the fallback is made for the new one.
        first.dismiss();
        game.finish();
        startGame(null);
        agree(entrance);
        tap(entrance, "garmevik_login");
        Dialog codeLogin = ShadowDialog.getLatestDialog();
        assertTrue(codeLogin instanceof GarmeVikActivityCodeLogin && codeLogin.isShowing());
        // The second SMS login must be a new dialog, not the one made for the finished activity.
        assertNotSame(first, codeLogin);
    }
}
