/*
 * Runs a chat with one expert, who is identified by the receiver id and title in the Intent. At
 * start it marks the thread as read and fetches it. Text is sent with replyExpert, while a picked
 * picture is first uploaded and then sent as a message whose chatImg holds the returned URL. After
 * each successful send, and on the refresh icon, loadChatData replaces the adapter's list with the
 * server's copy and scrolls to the newest item. Every request passes through
 * RxUtils.transformerFor(this) and RxUtils.parseResponse before its ApiObserver gets the result.
 */
package com.telnono.smart.rice.ui.message;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.telnono.smart.rice.R;
import com.telnono.smart.rice.bean.ExpertBean;
import com.telnono.smart.rice.bean.ExpertListBean;
import com.telnono.smart.rice.bean.ImageSpotBean;
import com.telnono.smart.viewbinding.BindingActivity;

import app.api.RetrofitClient;
import app.ui.adapter.ChatAdapter;
import app.ui.binding.ExpertChatBinding;
import app.network.ApiService;
import app.util.PictureSelectorHelper;
import ui.request.ApiObserver;
import app.update.RxUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.List;

public class MessageExpertActivity extends BindingActivity<ExpertChatBinding> {

    /**
     * Filled by the expert-details request each time loadChatData runs.
     */
    public ExpertBean expert;
    public ChatAdapter chatAdapter;
    /**
     * The other party's user id. It is 0 when the extra is missing, and that value is then sent as
     * both expertId and receiveUserId.
     */
    public int receiverId;

    private void onBackClick(View view) {
        finish();
    }

    private void onImagePickClick(View view) {
        // Asks for one picture. The pick comes back through onActivityResult under
        // PictureConfig.CHOOSE_REQUEST.
        PictureSelectorHelper.openPictureSelector(this, 1, true);
    }

    private void onSendClick(View view) {
        sendMessage();
    }

    private void onRefreshClick(View view) {
        loadChatData();
    }

    @Override
    public ExpertChatBinding createBinding(LayoutInflater inflater) {
        return ExpertChatBinding.inflate(inflater);
    }

    @Override
    public void initData() {
        receiverId = getIntent().getIntExtra("MESSAGE_RECEIVER_ID", 0);
        setSystemUiMode(this, true);
        binding.titleText.setText(getIntent().getStringExtra("MESSAGE_TITLE"));
        binding.backIcon.setOnClickListener(this::onBackClick);
        chatAdapter = new ChatAdapter(receiverId, getIntent().getStringExtra("MESSAGE_TITLE"));
        binding.recyclerList.setAdapter(chatAdapter);
        binding.pictureIcon.setOnClickListener(this::onImagePickClick);
        binding.sendText.setOnClickListener(this::onSendClick);
        binding.refreshIcon.setOnClickListener(this::onRefreshClick);
        // The read mark and the list fetch start back to back as independent requests, and the
        // fetch does not wait for the mark to finish.
        markAsRead();
        loadChatData();
    }


    /**
     * Sends two independent requests, expert details and the reply list. Both are keyed by
     * receiverId, as expertId in the first and as receiveUserId in the second, and their responses
     * may arrive in either order.
     */
    public final void loadChatData() {
        //专家详情 封装
        JsonObject detailsParams = new JsonObject();
        detailsParams.addProperty("expertId", receiverId);
        ((ApiService) RetrofitClient.getBaseApi())
                .getExpert(detailsParams.toString())
                .compose(RxUtils.transformerFor(this))
                .compose(RxUtils.parseResponse())
                .subscribe(new ApiObserver<ExpertBean>() {
                    @Override
                    public void onSuccess(ExpertBean response) {
                        expert = response;
                    }
                });
        //专家聊天数据
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("receiveUserId", receiverId);
        ((ApiService) RetrofitClient.getBaseApi())
                .getExpertReplyList(jsonParams.toString())
                .compose(RxUtils.transformerFor(this))
                .compose(RxUtils.parseResponse())
                .subscribe(new ApiObserver<List<ExpertListBean>>() {
                    @Override
                    public void onSuccess(List<ExpertListBean> list) {
                        // The whole list is replaced rather than appended to, so reloading after a
                        // send does not duplicate items already shown.
                        chatAdapter.replaceItems(list);
                        // Skipped for an empty list, where the last index would be -1. With 12
                        // items it scrolls to index 11.
                        if (list.size() > 0) {
                            binding.recyclerList.scrollToPosition(chatAdapter.getItems().size() - 1);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other request codes fall through here with no effect.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
            if (mediaList.size() > 0) {
                // Only the first picked item is sent. Its getRealPath() value is used when
                // non-empty, otherwise getCutPath().
                boolean noRealPath = TextUtils.isEmpty(mediaList.get(0).getRealPath());
                LocalMedia media = mediaList.get(0);
                sendImage(noRealPath ? media.getCutPath() : media.getRealPath());
            }
        }
    }

    public final void markAsRead() {
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("receiveUserId", receiverId);
        ((ApiService) RetrofitClient.getBaseApi())
                .markExpertReplyRead(jsonParams.toString())
                .compose(RxUtils.transformerFor(this))
                .compose(RxUtils.parseResponse())
                .subscribe(new ApiObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                    }
                });
    }
    
    public final void sendMessage() {
        // The text is trimmed first, so whitespace-only input counts as empty and shows a toast
        // instead of sending.
        if (TextUtils.isEmpty(binding.messageInput.getText().toString().trim())) {
            ToastUtils.showShort(getString(R.string.chat_input_empty));
            return;
        }
        // The keyboard is hidden before the request starts, so it closes whether or not the send
        // succeeds.
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(this);
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("receiveUserId", receiverId);
        // A text message carries an empty chatImg. The image message in sendImage does the reverse
        // and leaves chatContent empty.
        jsonParams.addProperty("chatImg", "");
        jsonParams.addProperty("chatContent", binding.messageInput.getText().toString().trim());
        ((ApiService) RetrofitClient.getBaseApi())
                .replyExpert(jsonParams.toString())
                .compose(RxUtils.transformerFor(this))
                .compose(RxUtils.parseResponse())
                .subscribe(new ApiObserver<Object>(this) {
                    @Override
                    public void onSuccess(Object response) {
                        // The input is cleared only on success, so a failed send keeps the typed
                        // text.
                        binding.messageInput.setText("");
                        loadChatData();
                    }
                });
    }

    /**
     * Chains two requests. The file is uploaded as a multipart part named "files", then a second
     * replyExpert call sends the URL that the upload returned. The chat reloads only after both
     * requests succeed.
     */
    public final void sendImage(String photoPath) {
        try {
            File file = new File(photoPath);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The part keeps the local file's name as its filename.
            MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), requestBody);
            ((ApiService) RetrofitClient.getBaseApi())
                    .uploadInsectImage(part)
                    .compose(RxUtils.transformerFor(this))
                    .compose(RxUtils.parseResponse())
                    .subscribe(new ApiObserver<ImageSpotBean>() {
                        @Override
                        public void onSuccess(ImageSpotBean response) {
                            // Once uploaded, the image URL is sent as a chat message
                            JsonObject jsonParams = new JsonObject();
                            jsonParams.addProperty("receiveUserId", receiverId);
                            jsonParams.addProperty("chatImg", response.getImage_url());
                            jsonParams.addProperty("chatContent", "");
                            ((ApiService) RetrofitClient.getBaseApi())
                                    .replyExpert(jsonParams.toString())
                                    .compose(RxUtils.transformerFor(
                                            MessageExpertActivity.this))
                                    .compose(RxUtils.parseResponse())
                                    .subscribe(new ApiObserver<Object>() {
                                        @Override
                                        public void onSuccess(Object result) {
                                            loadChatData();
                                        }
                                    });
                        }
                    });
        } catch (Exception e) {
        }
    }
}
