/*
 * Robolectric tests of the WeChat route: the entrance starts the host's WXEntryActivity, and
 * WeChat's login replies are then sent to that activity by hand. Robolectric has no WeChat
 * installed, so the entry activity toasts and finishes at once, yet its onResp still acts on the
 * reply. An approved reply logs the user in and closes the entrance; a cancelled or failed one
 * only toasts.
 */
package garmevik.jedigames.platform.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dortavia.xingzhan.demo.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import garmevik.jedigames.platform.LoginScreenTestBase;
import garmevik.jedigames.platform.TestSupport;
import garmevik.jedigames.platform.model.GarmeVikSDKBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GarmevikWXEntryActivityTest extends LoginScreenTestBase {

    /** The user taps WeChat: the host's WXEntryActivity starts, and without WeChat toasts and closes. */
    private WXEntryActivity tapWechat() {
        tap(entrance, "garmevik_wx_login");
        Intent start = shadowOf(game).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), start.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, which is where it finds
        // WeChat missing.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, start).setup().get();
        assertEquals("请先安装微信", toast());
        assertTrue(entry.isFinishing());
        return entry;
    }

    /** WeChat's answer to the login request, as it hands it to the host's WXEntryActivity. */
    private static SendAuth.Resp reply(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        return resp;
    }

    @Test
    public void withoutWechatItClosesAndAnAuthReplyLogsIn() throws Exception {
        startGame(null);
        agree(entrance);
        // ERR_OK with an auth code must end with the entrance closed and the game told of the
        // login.
        tapWechat().onResp(reply(BaseResp.ErrCode.ERR_OK, "wx-auth-1"));
        TestSupport.waitFor(() -> !entrance.isShowing());
        assertEquals(GarmeVikSDKBean.currentUserId, heardLogin());
    }

    @Test
    public void cancelAndErrorsToast() {
        startGame(null);
        agree(entrance);
        // The entrance stays open after a cancel, so WeChat can be tapped a second time.
        tapWechat().onResp(reply(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        assertEquals("取消登录", toast());
        tapWechat().onResp(reply(BaseResp.ErrCode.ERR_COMM, null));
        // ERR_COMM is -1, and the failure toast begins with that code.
        assertTrue(toast().startsWith("登录失败:-1"));
        assertTrue(entrance.isShowing());
    }
}
