/*
 * Collects feedback text, a type chosen from a radio group, and up to a few uploaded images, then
 * posts them together. Picked images go from onActivityResult to addImages and then to
 * uploadImage. Each successful upload adds the returned URL to imageUrls and redraws the adapter.
 * The add-image button is hidden once three URLs exist and shown again when a removal drops the
 * count below three. submitFeedback checks the content length, joins imageUrls with commas and
 * sends everything in one request.
 */
package com.telnono.smart.rice.ui.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.telnono.smart.rice.R;
import com.telnono.smart.rice.bean.ImageSpotBean;
import com.telnono.smart.viewbinding.BindingActivity;

import app.api.RetrofitClient;
import app.network.ApiService;
import app.ui.adapter.ImageAdapter;
import app.ui.binding.RadioFormBinding;
import app.update.RxUtils;
import app.util.PictureSelectorHelper;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import ui.request.ApiObserver;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BindingActivity<RadioFormBinding> {

    /**
     * Values come from onFeedbackTypeChecked: radioButton1 gives 1, radioButton2 gives 0 and
     * radioButton3 gives 2. The default of 0 therefore equals radioButton2.
     */
    public int feedbackType=0;
    public ImageAdapter imageAdapter;
    /**
     * Holds server URLs returned by uploads, not local file paths, and is shared by the adapter,
     * the removal handler and the submit step.
     */
    public List<String> imageUrls;

    /**
     * The index comes from the adapter's click position, which matches imageUrls because the
     * adapter is always refreshed from this same list.
     */
    private void removeImage(String url,int index){
        imageUrls.remove(index);
        imageAdapter.replaceItems(imageUrls);
        if (imageUrls.size()<3) {
            binding.text1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initViews() {
        imageAdapter = new ImageAdapter();
        imageUrls=new ArrayList<>();
        // Lays the image grid out in three columns.
        imageAdapter.setSpanCount(3);
        imageAdapter.setLoading(false);
        imageAdapter.setShowEmpty(false);
        binding.recyclerView.setAdapter(imageAdapter);
        imageAdapter.setItemClickListener(this::removeImage);
        binding.text1.setOnClickListener(this::onAddImageClick);
        binding.radioGroup.setOnCheckedChangeListener(this::onFeedbackTypeChecked);
        binding.text2.setOnClickListener(this::onSubmitClick);
    }

    @Override
    public RadioFormBinding createBinding(LayoutInflater inflater) {
        return RadioFormBinding.inflate(inflater);
    }

    /**
     * Each selection is uploaded separately. Callbacks may finish in any order, so imageUrls
     * follows completion order, not selection order.
     */
    public final void addImages(List<LocalMedia> results){
        for (int i = 0; i < results.size(); i++) {
            // Uses the real path when it is present and otherwise falls back to the cropped file's
            // path.
            String path= TextUtils.isEmpty(results.get(i).getRealPath())?results.get(i).getCutPath():results.get(i).getRealPath();
            uploadImage(path);
        }
    }

    private void onFeedbackTypeChecked(RadioGroup group, int checkedId) {
        // An unrecognised id leaves feedbackType at its last value.
        switch (checkedId){
            case R.id.radioButton1:
                feedbackType=1;
                break;
            case R.id.radioButton2:
                feedbackType=0;
                break;
            case R.id.radioButton3:
                feedbackType=2;
                break;
        }
    }

    private void onAddImageClick(View view){
        // Lets the picker select up to four minus the number already uploaded. For example, one
        // uploaded image leaves three to choose.
        PictureSelectorHelper.openPictureSelector(this,4-imageUrls.size(),false);
    }

    private void onSubmitClick(View view){
        submitFeedback();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the picture chooser request is handled; cancelled or other
        // results are ignored.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case PictureConfig.CHOOSE_REQUEST:
                        // 图片选择结果回调
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        if (selectList.size() > 0)
                            addImages(selectList);
                        break;
                }
                break;
        }
    }

    public final void submitFeedback(){
        // Content must be at least 10 characters after trimming. For example, "  abc  " trims to 3
        // characters and shows the reminder toast.
        if (TextUtils.isEmpty(binding.contentInput.getText().toString().trim())||binding.contentInput.getText().toString().trim().length()<10) {
            ToastUtils.showShort(getString(R.string.ui_information_feedback_content_add_feedback_content_last_ten_characters));
        }else{
            String urls="",joined="";
            // Builds "a,b," from ["a","b"]; the next line drops the trailing comma to give "a,b",
            // and an empty list leaves urls as "".
            for (int i = 0; i < imageUrls.size(); i++) {
                joined=joined+imageUrls.get(i)+",";
            }
            if(!TextUtils.isEmpty(joined))urls=joined.substring(0,joined.length()-1);
            JsonObject jsonParams = new JsonObject();
            jsonParams.addProperty("feedback_type", feedbackType);
            jsonParams.addProperty("feedback_img", urls);
            jsonParams.addProperty("feedback_content", binding.contentInput.getText().toString().trim());
            ((ApiService) RetrofitClient.getBaseApi()).addFeedback(jsonParams.toString()).compose(RxUtils.transformerFor(this)).compose(RxUtils.parseResponse()).subscribe(new ApiObserver<Object>(this) {
                @Override
                public void onSuccess(Object response) {
                    ToastUtils.showShort(getString(R.string.ui_add_success));
                    // The screen closes only after the server accepts the feedback.
                    finish();
                }
            });
        }
    }

    /**
     * If building the request throws, this image is skipped and the upload shown as failed.
     */
    public final void uploadImage(String path){
        try {
            File file=new File(path);
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The server receives the file under the multipart field name "files", with the file's
            // own name.
            MultipartBody.Part body = MultipartBody.Part.createFormData("files", file.getName(), requestFile);
            ((ApiService) RetrofitClient.getBaseApi()).uploadInsectImage(body).compose(RxUtils.transformerFor(this)).compose(RxUtils.parseResponse()).subscribe(new ApiObserver<ImageSpotBean>(){

                @Override
                public void onSuccess(ImageSpotBean response) {
                    // A null response adds nothing, but the adapter is still refreshed and the
                    // limit check still runs.
                    if(response!=null){
                        imageUrls.add(response.getImage_url());
                    }
                    imageAdapter.replaceItems(imageUrls);
                    // Three or more uploaded images hide the add button, and removeImage shows it
                    // again below three.
                    if (imageUrls.size()>=3) {
                        binding.text1.setVisibility(View.GONE);
                    }
                }
            });
        }catch (Exception e){
            ToastUtils.showShort(getString(R.string.upload_failed));
        }
    }
}
