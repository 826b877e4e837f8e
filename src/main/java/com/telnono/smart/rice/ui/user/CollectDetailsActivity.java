/*
 * Shows one information article in a WebView and lets the user share it or toggle its collected
 * state. initViews configures the WebView and calls loadDetail, which fetches the article by the
 * INFORMATION_ID intent extra. Only after a non-empty response does it store consultBean, set the
 * icon, attach the share and collect listeners and load the HTML. As a result, shareArticle and
 * toggleCollect only run once consultBean is set.
 */
package com.telnono.smart.rice.ui.user;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.ToastUtils;
import com.telnono.smart.rice.R;
import com.telnono.smart.rice.bean.ConsultBean;
import com.telnono.smart.viewbinding.BindingActivity;

import app.api.RetrofitClient;
import app.network.ApiService;
import app.ui.binding.WebPageBinding;
import app.update.RxUtils;
import com.google.gson.JsonObject;
import ui.request.ApiObserver;

import java.util.List;

/**
 * 资讯信息详情
 */
public class CollectDetailsActivity extends BindingActivity<WebPageBinding> {

    /**
     * Null until loadDetail gets a non-empty list, and holds the first item of that list.
     */
    public ConsultBean consultBean;
    /**
     * 1 means collected and any other value means not collected, which matches the icon choice in
     * loadDetail.
     */
    public int collectState;


    @Override
    public void initViews() {
        WebSettings webSettings = binding.webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptEnabled(true);
        binding.webView.setVerticalScrollBarEnabled(false);
        // Injects a script after each page load that caps every image at 100% width with automatic
        // height, so wide images fit the screen.
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // 限制图片宽度以适应页面
                view.loadUrl("javascript:(function() { var imgs = document.getElementsByTagName('img');for (var i = 0; i < imgs.length; i++) {imgs[i].style.maxWidth='100%';imgs[i].style.height='auto';}})()");
            }
        });

        loadDetail();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history and only leaves the activity when there is
        // none left.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public WebPageBinding createBinding(LayoutInflater inflater) {
        return WebPageBinding.inflate(inflater);
    }

    /**
     * Sends the same addCollect request either way and only flips the local state after the server
     * succeeds. For example, a state of 1 becomes 0, which shows the empty icon and the cancelled
     * toast.
     */
    public final void toggleCollect(){
        ((ApiService) RetrofitClient.getBaseApi()).addCollect(consultBean.getTitle(),0,consultBean.getId()+"","").compose(RxUtils.transformerFor(this)).compose(RxUtils.parseResponse()).subscribe(new ApiObserver<Object>() {
            @Override
            public void onSuccess(Object response) {
                collectState=collectState==1?0:1;
                binding.icon.setImageResource(collectState==0?R.drawable.icon_no_collection:R.drawable.icon_collection);
                ToastUtils.showShort(getString(collectState==0?R.string.ui_information_people_cancelled_collection_successfully:R.string.ui_article_people_collect_successfully));
            }
        });
    }

    public final void loadDetail() {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("informationId",getIntent().getStringExtra("INFORMATION_ID"));
        ((ApiService) RetrofitClient.getBaseApi()).getInformationByApp(jsonParams.toString()).compose(RxUtils.transformerFor(this)).compose(RxUtils.parseResponse()).subscribe(new ApiObserver<List<ConsultBean>>() {
            @Override
            public void onSuccess(List<ConsultBean> response) {
                // An empty list leaves the page blank and the icons without listeners, so nothing
                // can be shared or collected.
                if (response.size()>0) {
                    consultBean=response.get(0);
                    binding.webView.setVerticalScrollBarEnabled(false);
                    collectState=consultBean.getIs_collect();
                    binding.shareIcon.setOnClickListener(CollectDetailsActivity.this::onShareClick);
                    binding.icon.setImageResource(collectState==1?R.drawable.icon_collection:R.drawable.icon_no_collection);
                    binding.icon.setOnClickListener(CollectDetailsActivity.this::onCollectClick);
                    // A null base URL means relative links inside the HTML content do not resolve
                    // against any site.
                    binding.webView.loadDataWithBaseURL(null, consultBean.getContent(), "text/html", "utf-8", null);
                }
            }
        });
    }

    public final void shareArticle(){
        Intent textIntent = new Intent(Intent.ACTION_SEND);
        textIntent.setType("text/plain");
        // The suffix starts with "&", so the share URL is expected to already carry a query
        // string.
        textIntent.putExtra(Intent.EXTRA_TEXT, consultBean.getShareUrl()+"&hideTitle=true");
        startActivity(Intent.createChooser(textIntent, "share"));
    }

    private void onShareClick(View view){
        shareArticle();
    }

    private void onCollectClick(View view){
        toggleCollect();
    }
}
