package com.telnono.smart.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

import e.h.a.b.u;
import e.h.a.b.x;

public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        webViewClient = new x() {

            @Override
            public boolean v(WebView view, String url) {
                // 链接在当前WebView中打开
                view.G(url);
                return true;
            }
        };
    }

    /**
     * Constructor used when inflating from XML. It installs webViewClient, applies the settings
     * and makes the inner view clickable.
     */
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webViewClient = new x() {

            @Override
            public boolean v(WebView view, String url) {
                // 链接在当前WebView中打开
                view.G(url);
                return true;
            }
        };
        setWebViewClient(webViewClient);
        initWebViewSettings();
        getView().setClickable(true);
    }

    /**
     * Settings go through the u object returned by getSettings(). e is passed the charset name
     * UTF-8.
     */
    public final void initWebViewSettings() {
        u webSetting = getSettings();
        webSetting.j(true);
        webSetting.d(2);
        webSetting.b(true);
        webSetting.m(true);
        webSetting.k(true);
        webSetting.c(false);
        webSetting.f(false);
        webSetting.g(true);
        webSetting.i(true);
        webSetting.e("UTF-8");
        webSetting.l(false);

        webSetting.h(true);
        webSetting.a(true);
        this.setHorizontalScrollBarEnabled(true);
        this.setVerticalScrollBarEnabled(true);
    }

    public x webViewClient;

}
