/*
 * In-app browser that reads a URL from the data extra and an optional fixed title from TITLE_NAME,
 * configures the WebView and loads the page. Link clicks pass through handleUrl: .pdf or .doc
 * links and pageType=1 links open other activities named by class string, http, https and file
 * URLs load in place, and any other scheme goes to the system. File inputs open ImagePickerDialog,
 * SSL errors cancel the load, and Back walks the WebView history before closing the screen.
 */
package com.telnono.smart.rice.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.telnono.smart.viewbinding.BindingActivity;

import app.ui.binding.WebViewBinding;
import app.ui.dialog.ImagePickerDialog;

import java.io.File;
import java.util.List;

public class WebViewActivity extends BindingActivity<WebViewBinding> {

    /**
     * Title from the caller; when non-empty it overrides each page's own title in onReceivedTitle.
     */
    public String titleName;

    @Override
    public WebViewBinding createBinding(LayoutInflater inflater) {
        return WebViewBinding.inflate(inflater);
    }

    @Override
    public void initView() {
        setupWebView();
    }

    public final void setupWebView() {
        final WebSettings settings = binding.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Ignores the HTTP cache and fetches fresh content; shouldOverrideUrlLoading reapplies
        // this on every navigation.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(context.getExternalCacheDir().getAbsolutePath());
        // Together with overview mode, pages lay out at their declared viewport width and are
        // zoomed out to fit the screen on load.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setSupportZoom(false);

        settings.setGeolocationEnabled(true);
        // Pages loaded from file URLs may not read other files or other origins, and secure pages
        // never load insecure subresources.
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Cookies set by third-party frames are accepted in this WebView.
        CookieManager.getInstance().setAcceptThirdPartyCookies(binding.webView, true);
        binding.webView.setHorizontalScrollBarEnabled(true);//滚动条水平是否显示
        binding.webView.setVerticalScrollBarEnabled(true); //滚动条垂直是否显示
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Forwards page console output to logcat with source and line, then keeps the
                // default handling.
                Log.d("onConsoleMessage", consoleMessage.sourceId() + "(line" + consoleMessage.lineNumber() + "):" + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // With TITLE_NAME set to, say, Help, every page shows Help; without it the bar
                // follows each page's title.
                binding.titleBar.setTitleText(!TextUtils.isEmpty(titleName)?titleName:title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true below commits to answering filePathCallback: onCancelled passes
                // null so the page's file input is released, and onPicked returns only the first
                // chosen path as a file Uri.
                ImagePickerDialog.createDefault(getSupportFragmentManager(), new ImagePickerDialog.PickerCallback() {
                    @Override
                    public void onCancelled() {
                        filePathCallback.onReceiveValue(null);
                    }

                    @Override
                    public void onPicked(List<String> pathList) {
                        filePathCallback.onReceiveValue(new Uri[]{Uri.fromFile(new File(pathList.get(0)))});
                    }
                });
                return true;
            }
        };
        binding.webView.setWebChromeClient(webChromeClient);
        binding.webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error aborts that load instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                binding.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                binding.progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用当前webView处理跳转
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不读取缓存，最新数据
                // true means the app dealt with the link and the WebView stays put; false lets the
                // WebView load it.
                return handleUrl(view, url);
            }
        });

        Intent intent = getIntent();
        String url = intent.getStringExtra("data");
        titleName = intent.getStringExtra("TITLE_NAME") ;

        binding.webView.loadUrl(url);
        StatService.trackWebView(context, binding.webView, webChromeClient);
    }

    public final boolean handleUrl(WebView view, String url) {
        try {
            LogUtils.i("跳转链接" + url);
            if (TextUtils.isEmpty(url)) return false;
            // Matches anywhere in the URL, so a path ending in .docx or a query containing .pdf
            // also opens PdfDetailActivity.
            if (url.contains(".pdf") || url.contains(".doc")) {
                Intent pdfIntent = new Intent();
                // Target activities are named as strings, so a renamed or moved class fails only
                // at run time, landing in the catch below.
                pdfIntent.setClassName(AppUtils.getAppPackageName(), "com.telnono.smart.rice.ui.home.PdfDetailActivity");
                pdfIntent.putExtra("data", url);
                startActivity(pdfIntent);
                return true;
            } else if (url.contains("pageType=1")) {  //跳转到素材详情
                Intent materialIntent = new Intent();
                materialIntent.setClassName(AppUtils.getAppPackageName(), "com.telnono.smart.rice.ui.user.CollectDetailsActivity");
                // getQueryParameter returns null when the link has no id parameter, and that null
                // is passed on as the extra.
                materialIntent.putExtra("INFORMATION_ID", Uri.parse(url).getQueryParameter("id"));
                startActivity(materialIntent);
                return true;
            }
            // Web and file URLs return false so the WebView itself loads them.
            if (url.startsWith("http") || url.startsWith("https")) {
                return false;
            } else if (url.startsWith("file")) {
                return false;
            }
            //不是网络和文件链接，则认为是其他scheme,采用系统跳转来交给系统处理
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (Exception e) {
            ToastUtils.showShort("无打开此链接的应用程序");
            e.printStackTrace();
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through page history first and leaves the activity only when there is no page
        // to go back to.
        if (binding.webView.canGoBack())
            binding.webView.goBack();
        else super.onBackPressed();
    }
}
