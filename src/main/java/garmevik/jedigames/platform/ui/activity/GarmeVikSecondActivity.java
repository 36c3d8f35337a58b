/*
 * A sample screen that shows the user id passed in its launching intent and offers logout and a
 * fixed test payment through GarmeVikPlatform. doLogout and doPay take a View, which matches the
 * signature of click handlers declared in a layout.
 */
package garmevik.jedigames.platform.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import garmevik.jedigames.platform.GarmeVikPlatform;
import garmevik.jedigames.platform.callback.GarmeVikPayCallback;
import garmevik.jedigames.platform.model.HuChipayInfo;
import garmevik.jedigames.platform.util.GarmeVikResourcesManager;
import garmevik.jedigames.platform.util.GarmeVikUtil;

import java.util.Date;

public class GarmeVikSecondActivity extends Activity {

    private AppCompatTextView tvContent;
    String userid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GarmeVikResourcesManager.getLayoutId(this,"garmevik_activity_second"));

        // If the extra is missing, userid is null and the label shows the text "null".
        userid = getIntent().getStringExtra("userId");
        tvContent = (AppCompatTextView) GarmeVikResourcesManager.getViewTypeId(this,"textView3");
        tvContent.setText("用户id ="+userid);
    }

    public void doLogout(View view){
        GarmeVikPlatform.getInstance().doLogout();
        finish();
    }

    public void doPay(View view) {

        // Every field is hard-coded except the user id and the trade number, and the result code
        // and message are only shown in a toast.
        HuChipayInfo payInfo = new HuChipayInfo();
        payInfo.user_id = userid;
        payInfo.goods_id = "1";
        payInfo.goods_name = "test";
        payInfo.amount = 0.01f;
        payInfo.game_trade_no = getPayOrderNum();
        Log.d("HUCHIHUCHI", "payInfo.game_trade_no =" + payInfo.game_trade_no);
        payInfo.server_id = "12";
        payInfo.server_name = "一区";
        payInfo.role_id = "11";
        payInfo.role_name = "枫落熙";
        payInfo.role_level = 99;
        GarmeVikPlatform.getInstance().doPay(payInfo, new GarmeVikPayCallback() {
            @Override
            public void callback(int code, String msg) {
                GarmeVikUtil.showToast(GarmeVikSecondActivity.this,"支付结果code="+ code + "; msg="+msg);
            }
        });
    }
    private String getPayOrderNum(){
        // Uses the current epoch time in milliseconds as the trade number, so two payments started
        // in the same millisecond get the same number.
        return String.valueOf(new Date().getTime());
    }

}
