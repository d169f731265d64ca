/*
 * Hosts a web page for a roadshow video in a WebView and connects it to the Ping++ payment
 * library. init sets up the progress bar and the clients, exposes JsScope to page scripts under
 * the name "app_android", and loads mUrl. A PayEvent delivered on the main thread opens the
 * payment channel picker with the event's pay string. The library then calls getPayResult, and a
 * successful payment runs the page's hideLoading() script.
 */
package cn.callerix.santacruz.ui.activity.roadshow;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.callerix.santacruz.BaseWebViewActivity;
import cn.callerix.santacruz.R;
import cn.callerix.santacruz.event.PayEvent;
import cn.callerix.santacruz.util.AppSettings;
import cn.callerix.santacruz.webview.JsScope;

import com.pingplusplus.libone.PayResultCallBack;
import com.pingplusplus.libone.PingppOnePayment;

public class RoadShowVideoActivity extends BaseWebViewActivity implements PayResultCallBack {
    private static final String LOG_TAG = RoadShowVideoActivity.class.getSimpleName();

    /**
     * The page is told to hide its loading view only when result is "success" and code is 1. Any
     * other pair, such as "success" with code 0, leaves the page unchanged.
     */
    @Override
    public void getPayResult(Intent intent) {
        String result = intent.getExtras().getString("result");
        int code = intent.getExtras().getInt("code");
        if("success".equals(result) && code == 1){
            mWebView.loadUrl("javascript:hideLoading()");
        }
    }

    @Override
    protected void init() {
        //修改进度条的颜色
        Drawable drawable = getResources().getDrawable(R.drawable.progress_bar_states);
        mProgressBar.setProgressDrawable(drawable);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.loadUrl(mUrl);
        mWebView.setWebChromeClient(new ProgressWebChromeClient("app_android", JsScope.class));
        mWebView.setWebViewClient(new InAppWebViewClient());
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setJavaScriptEnabled(true);
        // The existing user agent gets ";exampleapp-android" plus the channel appended, so the
        // server can tell this app and its channel apart from a plain browser.
        mWebSettings.setUserAgentString(mWebSettings.getUserAgentString() + ";exampleapp-android" + AppSettings.getChannel());
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSettings.setAllowFileAccess(true);

        //开启 DOM storage API 功能
        mWebSettings.setDomStorageEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onEventMainThread(PayEvent event){
        // These are static fields of the payment library, so the settings apply to every later
        // createPayChannel call in the process, not only this one.
        PingppOnePayment.SHOW_CHANNEL_WECHAT = true;
        PingppOnePayment.CHANNEL_WECHAT_INDEX = 1;
        PingppOnePayment.CONTENT_TYPE = "application/json";
        PingppOnePayment.createPayChannel(getSupportFragmentManager(),event.getPayStr(),"http://live.example/api/created_order_pingpp_app");
    }
}
