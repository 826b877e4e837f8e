/*
 * Identifies a pest from a photo taken with the camera view or picked from the gallery. Each image
 * is cropped square to at most 416 px into the external cache, then uploaded. The returned image
 * URL is sent to the identify call, whose reply becomes a picture id. That id is polled every 2 s,
 * up to 15 times, until a result arrives, and the result opens PestListActivity. The attempts
 * field is shared by uploadImage, which resets it, and requestIdentify, which counts it. The
 * screen finishes after an upload error, a found result or the final failed poll.
 */
package com.telnono.smart.rice.ui.intell;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonObject;
import com.telnono.smart.rice.R;
import com.telnono.smart.rice.bean.PestIdentBean;
import com.telnono.smart.rice.widget.CameraView;
import com.telnono.smart.viewbinding.BindingActivity;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.permission.AndPermission;

import app.api.ApiException;
import app.api.ApiResponse;
import app.api.RetrofitClient;
import ui.request.ApiObserver;
import app.ui.binding.CameraBinding;
import app.network.ApiService;
import app.update.RxUtils;
import com.blankj.utilcode.util.LogUtils;
import com.yanzhenjie.permission.runtime.Permission;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PestIdentActivity extends BindingActivity<CameraBinding> implements CameraView.OnPhotoSavedListener {
    /**
     * Counts result polls for the current upload and is compared against 15 in requestIdentify.
     */
    public int attempts = 0;
    @Override
    public void initView() {
        // A grant does nothing and a denial only shows a toast, and setup below runs without
        // waiting for either.
        AndPermission.with(context).runtime().permission(Permission.Group.STORAGE, Permission.Group.CAMERA).onGranted(permissions -> {
        }).onDenied(data -> ToastUtils.showShort("无拍照权限！")).start();
        bindClickListeners();
        binding.cameraView.setPhotoSaveListener(this);
    }

    @Override
    public CameraBinding createBinding(LayoutInflater layoutInflater) {
        return CameraBinding.inflate(layoutInflater);
    }

    private void onCloseClicked(View view) {
        finish();
    }

    private void onPickClicked(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 2 is what onActivityResult matches to route the picked image into cropping.
        startActivityForResult(intent, 2);
    }

    private void onCameraClicked(View view) {
        binding.cameraView.takePicture();
    }

    public final void cropImage(Uri uri) {
        // The name is the current time to the second, so two crops in the same second write to the
        // same file.
        String fileName = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault()).format(new Date()) + "_crop.jpg";
        File destinationFile = new File(getExternalCacheDir(), fileName);
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(destinationFile));
        uCrop.withAspectRatio(1, 1);
        // UCrop returns its output through onActivityResult with UCrop.REQUEST_CROP, which starts
        // the upload.
        uCrop.withMaxResultSize(416, 416);
        uCrop.start(PestIdentActivity.this);
    }


    public final void uploadImage(String filePath) {
        showLoading();
        // Resetting here gives each new upload its full 15 polls.
        attempts = 0;
        try {
            File file = new File(filePath);
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("files", file.getName(), requestFile);
            ApiService api = RetrofitClient.getBaseApi();
            // The upload and the identify call run in sequence through flatMap, so an error in
            // either one reaches showError below.
            api.uploadInsectImage(body).subscribeOn(Schedulers.io()).compose(RxUtils.parseResponse()).flatMap(image -> {
                JsonObject jsonParams = new JsonObject();
                jsonParams.addProperty("picUrl", image.getImage_url());
                return api.insectIndent(jsonParams.toString()).compose(RxUtils.parseResponse());
            }).compose(RxUtils.transformerFor(PestIdentActivity.this)).subscribe(new ApiObserver<Object>() {
                @Override
                public void onSuccess(Object o) {
                    // The identify result is turned into a String and used as the picture id to
                    // poll.
                    requestIdentify(o.toString());
                }

                @Override
                public void showError(ApiException e) {
                    super.showError(e);
                    hideLoading();
                    // Any upload or identify error closes the screen.
                    finish();
                }

            });
        } catch (Exception e) {
        }
    }

    public final void requestIdentify(String picId) {
        // The counter goes up before the request, so it equals the number of requests sent.
        ++attempts;
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("picId", picId);
        ((ApiService) (RetrofitClient.getBaseApi())).getInsectResult(jsonParams.toString()).compose(RxUtils.transformerFor(PestIdentActivity.this))
                .subscribe(new ApiObserver<ApiResponse<PestIdentBean>>() {

                    @Override
                    public void showError(ApiException e) {
                        super.showError(e);
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(ApiResponse<PestIdentBean> response) {
                        // A result counts as ready only when the code is "0" and the data and its
                        // result list are both present.
                        if (response != null && "0".equals(response.getCode()) && response.getData() != null && response.getData().getResult() != null) {
                            hideLoading();
                            startActivity(new Intent(PestIdentActivity.this, PestListActivity.class).putExtra("PEST_LIST", response.getData()));
                        } else {
                            // poll again until the result is ready, at most 15 times
                            if (attempts < 15) {
                                // The return skips finish so the screen stays open for the next
                                // poll. 15 requests mean 14 waits of 2 s, about 28 s plus request
                                // time.
                                binding.label.postDelayed(() -> requestIdentify(picId), 2000L);
                                return;
                            }
                            ToastUtils.showShort(getString(R.string.ident_error));
                            hideLoading();
                        }
                        // Reached both after opening the result list and after the final failed
                        // poll.
                        finish();
                    }

                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ContentResolver resolver = getContentResolver();
        Uri uri;
        // A null Intent skips all handling, and resultCode is not consulted.
        if (data != null) {
            try {
                // 2: picked from the gallery, 69: crop result
                if (requestCode == 2) {
                    uri = data.getData();
                    // The file path from DATA is only logged; cropping uses the content URI, so a
                    // provider without that column still gets to the crop.
                    try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null)) {
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                        cursor.moveToFirst();
                        LogUtils.i("图片地址" + cursor.getString(column_index));
                    } catch (Exception e) {
                        // no path to log
                    }
                    cropImage(uri);
                } else if (requestCode == UCrop.REQUEST_CROP) {
                    // The output is the file URI given in cropImage, so getPath yields a local
                    // file path; a failure in either branch shows the identify error toast.
                    uploadImage(UCrop.getOutput(data).getPath());
                }
            } catch (Exception e) {
                ToastUtils.showShort(getString(R.string.ident_error));
            }
        }
    }

    @Override
    public void onPhotoSaved(String savedPath) {
        // Camera photos go through the same crop as gallery picks.
        cropImage(Uri.fromFile(new File(savedPath)));
    }

    public final void bindClickListeners() {
        binding.closeIcon.setOnClickListener(this::onCloseClicked);
        binding.albumIcon.setOnClickListener(this::onPickClicked);
        binding.label.setOnClickListener(this::onCameraClicked);
    }

}
