/*
 * Shows a notice web page after login and reports back to the platform when it closes. onCreate
 * loads the notice URL from the platform's user info and exposes a JavaScript bridge named
 * FromSDK. Through that bridge the page can open links in a browser or ask to close. Close
 * requests from the page and from the back key both reach hide() through MyHandler. hide() calls
 * callback2CP for the login event and then finishes.
 */
package garmevik.jedigames.platform.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Patterns;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import garmevik.jedigames.platform.GarmeVikPlatform;
import garmevik.jedigames.platform.util.GarmeVikRESFinder;

import java.lang.ref.WeakReference;

public class GarmeVikNotice extends Activity{

    /**
     * These are the message codes for MyHandler: SHOW_CODE marks the page as loaded and HIDE_CODE
     * closes it.
     */
    private static final int SHOW_CODE = 2;
    private static final int HIDE_CODE = 1;
    private String eventType;
    private String url;
    private Context mContext;
    private WebView mWebView;
    private boolean isShow = false;
    /**
     * Created during field initialisation while the activity is constructed on the main thread, so
     * its messages are handled on the main looper.
     */
    private final Handler mHandler = new MyHandler(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(GarmeVikRESFinder.getId(this,"layout","garmevik_activity_notice"));

        mWebView = findViewById(GarmeVikRESFinder.getId(mContext,"id","garmevik_notice_webview"));
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript, popup windows, and DOM and database storage are enabled so the notice page's
        // scripts and the FromSDK bridge can run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.setWebViewClient(new MyWebViewClient());


        Log.d("XCC","getNoticeUrl ="+GarmeVikPlatform.mUserInfo.getNoticeUrl());
        mWebView.loadUrl(GarmeVikPlatform.mUserInfo.getNoticeUrl());
        // Defaults to login, so closing the page triggers callback2CP unless setData later changes
        // the event type.
        eventType = "login";
        mWebView.addJavascriptInterface(new JavaScriptObject(),"FromSDK");
    }
    class JavaScriptObject{
        @JavascriptInterface
        public void openInBrowser(String data){
            if(isValidWebUrl(data)){
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(data);
                intent.setData(content_url);
                if(intent.resolveActivity(mContext.getPackageManager()) != null){
                    mContext.startActivity(intent);
                }
            }
        }
        @JavascriptInterface
        public void hideWindow(){
            // Bridge methods run on a WebView background thread, so the close request is posted to
            // the handler instead of calling hide() directly.
            mHandler.sendEmptyMessage(HIDE_CODE);
        }
    }
    public boolean isShowing(){
        return isShow;
    }


    public void hide() {
        isShow = false;
        // Any other event type closes the page without notifying the platform.
        if(eventType.equals("login")){
            Log.d("cwj","callback2CP_1");
            GarmeVikPlatform.getInstance().callback2CP();
        }
        finish();
    }


    private boolean isValidWebUrl(String url){
        return Patterns.WEB_URL.matcher(url).matches();
    }


    /**
     * This is the dispatch target for MyHandler; unknown codes are ignored.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case HIDE_CODE:
                hide();
                break;
            case SHOW_CODE:
                isShow = true;
                break;
            default:
                break;
        }
    }
    public void setData(String url,String eventType) {
        Log.d("GQ", "url =" + url);
        this.eventType = eventType;
        this.url = url;
        // Replaces the page in the existing WebView, and the new event type decides whether the
        // next hide() calls back to the platform.
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Routed through the handler like hideWindow, so the back key gets the same callback
        // behaviour as closing from the page instead of the default finish.
        mHandler.sendEmptyMessage(HIDE_CODE);
    }

    private static class MyHandler extends Handler {
        /**
         * Holds the activity weakly, so a pending message does not keep a finished notice alive,
         * and messages that arrive after it is collected are dropped.
         */
        private WeakReference<GarmeVikNotice> garmeVikNoticeWeakReference;
        public MyHandler(GarmeVikNotice garmeVikNotice){
            this.garmeVikNoticeWeakReference = new WeakReference<GarmeVikNotice>(garmeVikNotice);
        }
        @Override
        public void handleMessage(Message msg){
            GarmeVikNotice reference = garmeVikNoticeWeakReference.get();
            if(reference != null){
                reference.handleMessage(msg);
            }
        }
    }
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress is checked for exactly 100, so isShow only turns true once a load
            // completes.
            if(newProgress == 100){
                mHandler.sendEmptyMessage(SHOW_CODE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }


    }
    /**
    * WebViewClient
    */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            // Keeps link navigation inside this WebView; opening outside it happens only through
            // openInBrowser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }


        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

    }
}
