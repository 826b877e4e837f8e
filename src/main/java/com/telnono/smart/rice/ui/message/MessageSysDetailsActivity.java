/*
 * Shows one system notification, passed whole in the Intent under "MESSAGE_DATA", and tells the
 * server it has been read. entity is set before markRead runs because the request body takes its
 * notification id from that field.
 */
package com.telnono.smart.rice.ui.message;

import android.view.LayoutInflater;

import com.google.gson.JsonObject;
import com.telnono.smart.rice.bean.SysNotification;
import com.telnono.smart.viewbinding.BindingActivity;

import app.api.RetrofitClient;
import app.ui.binding.HeaderBinding;
import app.network.ApiService;
import ui.request.ApiObserver;
import app.update.RxUtils;

public class MessageSysDetailsActivity extends BindingActivity<HeaderBinding> {

    /**
     * Assigned from the Intent extra in initData. markRead reads its notification id.
     */
    public SysNotification entity;

    @Override
    public HeaderBinding createBinding(LayoutInflater inflater) {
        return HeaderBinding.inflate(inflater);
    }

    @Override
    public void initData() {
        entity = (SysNotification) getIntent().getSerializableExtra("MESSAGE_DATA");
        markRead();
        // The texts come from the Intent data, so they show whatever the result of the read
        // request.
        binding.tertiaryText.setText(entity.getNotification_title());
        binding.primaryText.setText(entity.getNotification_content());
        binding.secondaryText.setText(entity.getCreate_time());
    }

    public final void markRead() {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("notification_id", entity.getNotification_id());
        ((ApiService) RetrofitClient.getBaseApi())
                .markNotificationRead(jsonParams.toString())
                .compose(RxUtils.transformerFor(this))
                .compose(RxUtils.parseResponse())
                .subscribe(new ApiObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                    }
                });
    }

}
