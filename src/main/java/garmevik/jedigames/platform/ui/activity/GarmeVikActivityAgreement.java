/*
 * Shows the agreement page full screen in a WebView and closes on the close button, the back key
 * or a load timeout. onStart rebuilds the agreement URL from the game and package ids in
 * GarmeVikSDKBean and loads it. Each page start arms a fresh Timer whose check runs on the UI
 * thread, and finishing the page or destroying the activity cancels it.
 */
package garmevik.jedigames.platform.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import garmevik.jedigames.platform.garmeVikConst.GarmeVikPlatformConst;
import garmevik.jedigames.platform.model.GarmeVikSDKBean;
import garmevik.jedigames.platform.util.GarmeVikResourcesManager;
import garmevik.jedigames.platform.util.GarmeVikUtil;

import java.util.Timer;
import java.util.TimerTask;

/*
 *协议页面
 * */
public class GarmeVikActivityAgreement extends Activity {

    private Dialog mDialog;
    private WebView mWebView;
    /**
     * This is 20 seconds in milliseconds: the first timeout check runs this long after a page
     * starts loading.
     */
    private long mTimeout = 1000 * 20;
    private Timer mTimer = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GarmeVikResourcesManager.getLayoutId(this, "garmevik_activity_agreement"));

        // The window size is forced to match its parent after setContentView, so the activity
        // fills the screen.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        Button btnClose = (Button) GarmeVikResourcesManager.getViewTypeId(this, "garmevik_btnClose");
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mWebView = (WebView) GarmeVikResourcesManager.getViewTypeId(this, "garmevik_webView1");
        mWebView.getSettings().setSupportZoom(false);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Cancelling here drops the pending check, so a page that finishes within 20
                // seconds is not closed.
                if (mTimer != null) {
                    mTimer.cancel();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Any earlier timer is dropped first, so redirects or followed links restart the
                // 20-second window rather than stacking checks.
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer.purge();
                    mTimer = null;
                }
                mTimer = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Timer tasks run on a background thread, so the progress check, the toast
                        // and finish are posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mWebView.getProgress() < 100) {
                                    mTimer.cancel();
                                    mTimer.purge();
                                    GarmeVikUtil.showToast(GarmeVikActivityAgreement.this, "请求超时,请重新尝试");
                                    finish();
                                }
                            }
                        });
                    }
                };
                // The first check runs at 20000 ms and then every 1000 ms. If progress is below
                // 100, the timer is cancelled, a timeout toast shows and the activity closes.
                mTimer.schedule(timerTask, mTimeout, 1000);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The URL is rebuilt on every start, so new gameID or packageId values take effect when
        // the activity returns. This also overwrites the static URL field that other classes
        // share.
        GarmeVikPlatformConst.URL_AGREEMENT = "http://www.sdk-site.example/" + GarmeVikSDKBean.gameID + GarmeVikSDKBean.packageId + "/protocol.html";
        Log.d("garmevik_agreement", "======>>>>>>" + GarmeVikPlatformConst.URL_AGREEMENT);
        mWebView.loadUrl(GarmeVikPlatformConst.URL_AGREEMENT);
    }

    @Override
    protected void onDestroy() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }


}
