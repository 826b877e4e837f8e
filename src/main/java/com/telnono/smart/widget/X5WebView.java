/*
 * WebView from the imported smtt SDK that keeps link navigation inside itself and applies one
 * fixed set of settings. Both constructors install the same kind of client, keep it in
 * webViewClient, call initWebViewSettings and make the underlying view returned by getView
 * clickable.
 */
package com.telnono.smart.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        // Every link, whatever its scheme, is loaded in this same view. Returning true tells the
        // view the URL was already handled, so it does not load the URL a second time.
        webViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 链接在当前WebView中打开
                view.loadUrl(url);
                return true;
            }
        };
        setWebViewClient(webViewClient);
        initWebViewSettings();
        getView().setClickable(true);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 链接在当前WebView中打开
                view.loadUrl(url);
                return true;
            }
        };
        setWebViewClient(webViewClient);
        initWebViewSettings();
        getView().setClickable(true);
    }

    public final void initWebViewSettings() {
        WebSettings webSetting = getSettings();
        webSetting.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE skips the HTTP cache and always loads pages from the network.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setAppCacheEnabled(true);
        // A wide viewport with overview mode fits the page's width to the view. Zoom is then
        // switched off both by gesture and by controls.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setDisplayZoomControls(false);
        webSetting.setDomStorageEnabled(true);
        // Scripts may open new windows without a user gesture.
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setDefaultTextEncodingName("UTF-8");
        webSetting.setSupportZoom(false);

        webSetting.setGeolocationEnabled(true);
        webSetting.setAllowFileAccess(true);
        this.setHorizontalScrollBarEnabled(true);
        this.setVerticalScrollBarEnabled(true);
    }

    public WebViewClient webViewClient;

}
