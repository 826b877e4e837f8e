// A stand-in for Baidu Mobile Statistics (Mtj SDK, com.baidu.mobstat.StatService), which no package
// registry serves. Analytics is not rebuilt: every method does nothing.
package com.baidu.mobstat;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * No-op analytics entry points with the signatures the app calls.
 */
public class StatService {

    private StatService() {
    }

    /**
     * Whether the user has agreed to data collection.
     */
    public static void setAuthorizedState(Context context, boolean authorized) {
    }

    /**
     * Turns on automatic page and click tracking.
     */
    public static void autoTrace(Context context) {
    }

    public static void setDebugOn(boolean debugOn) {
    }

    /**
     * Starts the statistics session.
     */
    public static void start(Context context) {
    }

    /**
     * Tracks the pages shown in a WebView.
     */
    public static void trackWebView(Context context, WebView webView, WebChromeClient webChromeClient) {
    }
}
