/*
 * Shows one feedback item, chosen by the "MESSAGE_ID" Intent extra: the user's text and pictures,
 * and the reply's text and pictures. initData starts a read mark and the detail request, then sets
 * up both image grids. fillDetails runs when the detail response arrives and writes the texts and
 * both picture lists. One label opens FeedbackActivity so the user can send new feedback.
 */
package com.telnono.smart.rice.ui.message;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.JsonObject;
import com.telnono.smart.rice.R;
import com.telnono.smart.rice.bean.FeedBackDetailsBean;
import com.telnono.smart.rice.ui.user.FeedbackActivity;
import com.telnono.smart.viewbinding.BindingActivity;

import app.api.RetrofitClient;
import app.ui.adapter.ImageAdapter;
import app.ui.binding.ListPageBinding;
import app.network.ApiService;
import ui.request.ApiObserver;
import app.update.RxUtils;

import java.util.Arrays;

public class MessageFeedDetailsActivity extends BindingActivity<ListPageBinding> {
   
    /**
     * Grid for the pictures attached to the feedback. replyImageAdapter holds the reply's
     * pictures.
     */
    public ImageAdapter feedbackImageAdapter;
    public ImageAdapter replyImageAdapter;

    private void onFeedbackClick(View view) {
        startActivity(new Intent(this, FeedbackActivity.class));
    }

    @Override
    public ListPageBinding createBinding(LayoutInflater inflater) {
        return ListPageBinding.inflate(inflater);
    }

    @Override
    public void initData() {
        markRead();
        loadDetails();
        binding.labelThree.setOnClickListener(this::onFeedbackClick);
        // fillDetails writes into both adapters, so they must exist by the time the detail
        // response is handled.
        initAdapters();
    }

    public final void loadDetails() {
        JsonObject jsonParams = new JsonObject();
        // The id is 0 when the extra is missing. markRead reads the same extra, so both requests
        // target the same item.
        jsonParams.addProperty("id", getIntent().getIntExtra("MESSAGE_ID", 0));
        ((ApiService) RetrofitClient.getBaseApi())
                .getFeedbackDetails(jsonParams.toString())
                .compose(RxUtils.transformerFor(this))
                .compose(RxUtils.parseResponse())
                .subscribe(new ApiObserver<FeedBackDetailsBean>() {
                    @Override
                    public void onSuccess(FeedBackDetailsBean data) {
                        fillDetails(data);
                    }
                });
    }

    public final void markRead() {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("id", getIntent().getIntExtra("MESSAGE_ID", 0));
        ((ApiService) RetrofitClient.getBaseApi())
                .markFeedbackRead(jsonParams.toString())
                .compose(RxUtils.transformerFor(this))
                .compose(RxUtils.parseResponse())
                .subscribe(new ApiObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                    }
                });
    }

    /**
     * Both grids get the same setup: three columns, no loading or empty state, and no item
     * actions, because the page only displays pictures.
     */
    public final void initAdapters() {
        feedbackImageAdapter = new ImageAdapter();
        replyImageAdapter = new ImageAdapter();

        feedbackImageAdapter.setSpanCount(3);
        replyImageAdapter.setSpanCount(3);
        feedbackImageAdapter.setLoading(false);
        feedbackImageAdapter.setShowEmpty(false);
        replyImageAdapter.setLoading(false);
        replyImageAdapter.setShowEmpty(false);
        feedbackImageAdapter.setActionsVisible(false);
        replyImageAdapter.setActionsVisible(false);

        binding.listTop.setAdapter(feedbackImageAdapter);
        binding.listBottom.setAdapter(replyImageAdapter);
    }

    public final void fillDetails(FeedBackDetailsBean data) {
        binding.labelFour.setText(data.getFeedback_content());
        binding.labelOne.setText(data.getReply_content());
        // The creation time goes into the R.string.format_feedback_time template, while the
        // modification time is shown as it is.
        binding.labelFive.setText(getString(R.string.format_feedback_time, data.getCreate_time()));
        binding.labelTwo.setText(data.getModify_time());

        // Image fields hold comma-separated URLs
        feedbackImageAdapter.replaceItems(TextUtils.isEmpty(data.getFeedback_img()) ? null : Arrays.asList(data.getFeedback_img().split(",")));
        // For example, "a.jpg,b.jpg" becomes two items. A null or empty field passes null to
        // replaceItems instead of a list holding one empty string.
        replyImageAdapter.replaceItems(TextUtils.isEmpty(data.getReply_img()) ? null : Arrays.asList(data.getReply_img().split(",")));
    }

}
