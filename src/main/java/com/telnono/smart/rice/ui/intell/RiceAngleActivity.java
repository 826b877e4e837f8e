/*
 * Gets a leaf angle for a picked photo from a remote recognizer, shows it, and submits the
 * marked-up photo together with a chosen breed. A picked image is uploaded and its returned URL is
 * sent for recognition as type plant_blade. The returned picture id is then polled every two
 * seconds until the result state is 1 or the poll limit is reached. A ready result shows its angle
 * to one decimal place and draws its points as red circles joined by lines over the full-size
 * image. Submitting re-encodes that drawn bitmap, uploads it, and posts its URL with the angle
 * text and breed name. Breed names live in shared preferences as one '&'-joined string, while
 * picPath, pollCount and submitted carry state between steps and are reset for each new image.
 */
package com.telnono.smart.rice.ui.intell;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.telnono.smart.rice.R;
import com.telnono.smart.rice.bean.AlgorithmSeedBean;
import com.telnono.smart.rice.bean.CropBean;
import com.telnono.smart.rice.bean.ImageSpotBean;
import com.telnono.smart.rice.bean.Point;
import com.telnono.smart.rice.bean.SeedCountBean;
import com.telnono.smart.viewbinding.BindingActivity;

import app.api.ApiException;
import app.api.RetrofitClient;
import app.api.bean.PicTypeBean;
import ui.request.ApiObserver;
import app.ui.binding.ActivityRiceAngleBinding;
import app.crop.select.CropSelectDialog;
import app.util.PictureSelectorHelper;
import app.update.RxUtils;
import app.network.ApiService;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.List;

public class RiceAngleActivity extends BindingActivity<ActivityRiceAngleBinding> {

    /**
     * The breed chosen in the picker. submitImage refuses to send while it is null, and its name
     * fills breedText, which submitAngle sends as type_name.
     */
    public CropBean mCrop;
    /**
     * Path of the last picked image, set by uploadImage. drawPoints decodes it again at full size,
     * and submitImage reuses its file name for the re-encoded JPEG.
     */
    public String picPath;
    public Paint mPaint;
    /**
     * Created once and rebound by drawPoints to each new result bitmap.
     */
    public Canvas mCanvas;
    public SeedCountBean seedCountBean;
    /**
     * Counts result queries for the current image. pollSeedResult raises it before each request
     * and uploadImage resets it, so SeedQueryCallback can cap the polling.
     */
    public int pollCount = 0;
    public boolean submitted;

    @Override
    public void initViews() {
        binding.instructionText.setText(Html.fromHtml(getString(R.string.rice_angle_instruct_text)));
        bindListeners();
        initPaint();
    }

    @Override
    public ActivityRiceAngleBinding createBinding(LayoutInflater inflater) {
        return ActivityRiceAngleBinding.inflate(inflater);
    }

    public final void bindListeners() {
        binding.photoView.setZoomable(true);

        binding.breedText.setOnClickListener(this::onBreedClick);
        binding.addBreedButton.setOnClickListener(this::onAddBreedClick);
        binding.seedListButton.setOnClickListener(this::onSeedListClick);
        binding.pickImageButton.setOnClickListener(this::onPickImageClick);
        binding.submitButton.setOnClickListener(this::onSubmitClick);
    }

    public final void initPaint() {
        mPaint = new Paint();
        // One red paint is shared by every circle and line, and drawPoints sets its stroke width
        // per image. The round cap gives the connecting lines rounded ends.
        mPaint.setColor(Color.RED);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setDither(false);
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
    }

    private void onBreedClick(View view) {
        showBreedPicker();
    }

    private void onAddBreedClick(View view) {
        showAddBreedDialog();
    }

    private void onSeedListClick(View view) {
        SPUtils.getInstance().put("LIST_TYPE", 1);
        startActivity(new Intent(this, SeedListActivity.class));
    }

    private void onPickImageClick(View view) {
        // The selection comes back through onActivityResult with PictureConfig.CHOOSE_REQUEST.
        PictureSelectorHelper.openPictureSelector(this, 1, true);
    }

    private void onSubmitClick(View view) {
        submitImage();
    }

    public final void showBreedPicker() {
        // The picker opens only after at least one breed has been saved through the add-breed
        // dialog, which is what fills BREED_NAME.
        String names = SPUtils.getInstance().getString("BREED_NAME");
        if (TextUtils.isEmpty(names)) {
            ToastUtils.showShort(getString(R.string.breed_name_hint));
            return;
        }
        CropSelectDialog dialog = CropSelectDialog.newInstance();
        dialog.setTitle("");
        // The current crop, possibly null, is handed to the dialog, and its single choice comes
        // back to applyCrop.
        dialog.setSelectedCrop(mCrop);
        dialog.setSingleSelectListener(this::applyCrop);
        dialog.show(this);
    }

    private void applyCrop(CropBean crop) {
        mCrop = crop;
        // Only a non-null choice clears submitted, so the same image can be sent again under
        // another breed. A null choice blanks the breed text and leaves submitted as it was.
        if (mCrop != null) {
            binding.breedText.setText(mCrop.getName());
            submitted = false;
        } else {
            binding.breedText.setText(null);
        }
    }

    public final void showAddBreedDialog() {
        lib.dialog.custom.CustomDialog dialog = new lib.dialog.custom.CustomDialog(this, R.layout.dialog_add_breed);
        dialog.initWindow();
        dialog.setDimAmount(0.8f);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(ScreenUtils.getScreenWidth());
        dialog.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        dialog.setAnimationStyle(R.style.MyDialogStyle);
        dialog.setCancelButtonId(R.id.btn_submit);
        dialog.setConfirmListener(new lib.dialog.custom.CustomDialog.OnViewClickListener() {
            @Override
            public void onClick(View view, lib.dialog.custom.CustomDialog holder) {
                EditText text = (EditText) holder.getView(R.id.et_content);
                // Input is trimmed before every check, so whitespace-only input counts as empty
                // and names are stored without edge spaces.
                if (TextUtils.isEmpty(text.getText().toString().trim())) {
                    ToastUtils.showShort(getString(R.string.breed_empty_hint));
                } else {
                    //去重处理
                    if (isBreedListed(text.getText().toString().trim())) {
                        ToastUtils.showShort(getString(R.string.breed_already_exist));
                        return;
                    }
                    // The dialog is dismissed only after the name passes both checks. An empty or
                    // duplicate name leaves it open with a toast.
                    dialog.dismiss();
                    // Names are appended with an '&' separator, so with "A" stored, adding "B"
                    // stores "A&B".
                    SPUtils.getInstance().put("BREED_NAME", TextUtils.isEmpty(SPUtils.getInstance().getString("BREED_NAME")) ? text.getText().toString().trim() : SPUtils.getInstance().getString("BREED_NAME") + "&" + text.getText().toString().trim());
                }
            }
        }, R.id.tv_confirm);
        dialog.show();
    }

    /**
     * Splits the stored string on '&' and compares each part exactly and case-sensitively. With
     * "A&B" stored, "B" is found and "b" is not, and an empty store gives false.
     */
    public final boolean isBreedListed(String breedName) {
        String names = SPUtils.getInstance().getString("BREED_NAME");
        if (TextUtils.isEmpty(names)) {
            return false;
        } else {
            String[] breeds = names.split("&");
            for (int i = 0; i < breeds.length; i++) {
                if (breeds[i].equals(breedName)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // Only the first picked item is used. Its getRealPath() path is preferred, and
                // getCutPath() is used when getRealPath() is empty.
                List<com.luck.picture.lib.entity.LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                if (result.size() > 0) {
                    boolean noRealPath = TextUtils.isEmpty(result.get(0).getRealPath());
                    com.luck.picture.lib.entity.LocalMedia media = result.get(0);
                    // This local picPath shadows the field, which is only set once uploadImage
                    // runs.
                    String picPath = noRealPath ? media.getCutPath() : media.getRealPath();
                    uploadImage(picPath);
                }
            }
        }
    }

    /**
     * First step of the measuring chain: the file is uploaded and shown in photoView from its
     * local path, and the server's image URL is passed to recognizeImage.
     */
    public final void uploadImage(String path) {
        picPath = path;
        // A new image has no angle yet, and its result may be submitted once.
        binding.angleText.setText("");
        submitted = false;
        pollCount = 0;
        // The loading indicator stays up through recognition and polling. It is hidden only by an
        // error at any step, by the poll limit, or by a ready result.
        showLoading();
        try {
            File file = new File(path);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The file goes as a multipart part named "files", and submitImage uploads the
            // annotated copy the same way.
            MultipartBody.Part partBody = MultipartBody.Part.createFormData("files", file.getName(), requestBody);
            ((ApiService) RetrofitClient.getBaseApi()).uploadInsectImage(partBody).compose(RxUtils.transformerFor(this)).compose(RxUtils.parseResponse()).subscribe(new ApiObserver<ImageSpotBean>() {
                @Override
                public void showError(ApiException e) {
                    super.showError(e);
                    hideLoading();
                    binding.angleText.setText("");
                }

                @Override
                public void onSuccess(ImageSpotBean imageSpotBean) {
                    com.bumptech.glide.Glide.with(RiceAngleActivity.this).load(path).apply(new RequestOptions().fitCenter()).into(binding.photoView);
                    recognizeImage(imageSpotBean.getImage_url());
                }
            });
        } catch (Exception e) {
            // Reached by exceptions thrown while the request is built and subscribed; failures
            // after that arrive in showError instead.
            hideLoading();
            ToastUtils.showShort(getString(R.string.ident_error));
        }
    }

    /**
     * Asks the server to analyse the uploaded image as type plant_blade. The returned string is
     * the picture id that pollSeedResult queries until the result is ready.
     */
    public final void recognizeImage(String imageUrl) {
        JsonObject params = new JsonObject();
        params.addProperty("picUrl", imageUrl);
        params.addProperty("type", "plant_blade");
        ((ApiService) RetrofitClient.getBaseApi()).getPictureIndent(params.toString()).compose(RxUtils.transformerFor(this)).compose(RxUtils.parseResponse()).subscribe(new ApiObserver<String>() {
            @Override
            public void showError(ApiException e) {
                super.showError(e);
                hideLoading();
                binding.angleText.setText("");
            }

            @Override
            public void onSuccess(String picId) {
                //执行角度查询逻辑
                pollSeedResult(picId);
            }
        });
    }

    /**
     * Each call sends one query and hands the reply to a new SeedQueryCallback holding the same
     * picId, which may schedule the next call.
     */
    public final void pollSeedResult(String picId) {
        pollCount++;
        JsonObject param = new JsonObject();
        param.addProperty("picId", picId);
        ((ApiService) RetrofitClient.getBaseApi()).getResult(param.toString()).compose(RxUtils.transformerFor(this)).compose(RxUtils.parseResponse()).subscribe(new SeedQueryCallback(this, picId));
    }

    public final void showSeedResult(AlgorithmSeedBean bean) {
        // The whole result is kept in seedCountBean, but only its angle and point list are shown.
        seedCountBean = bean.getResult();
        // One decimal place, for example 32.46 becomes "32.5°". The degree sign stays in the text
        // and is sent as it is by submitAngle.
        DecimalFormat df = new DecimalFormat("0.0");
        binding.angleText.setText(df.format(seedCountBean.getAngle()) + "°");
        drawPoints(bean.getResult().getPointInfo());
    }

    /**
     * Each point gets a circle, and consecutive points are joined in list order, so n points give
     * n-1 segments and a single point draws no line.
     */
    public final void drawPoints(List<Point> list) {
        Bitmap decoded = BitmapFactory.decodeFile(picPath);
        // Bitmaps from decodeFile are immutable and a Canvas needs a mutable one, so the image is
        // copied as ARGB_8888 and the decoded original is recycled at once to free its memory.
        Bitmap bitmap = decoded.copy(Bitmap.Config.ARGB_8888, true);
        decoded.recycle();
        if (null == mCanvas) {
            mCanvas = new Canvas();
        }
        mCanvas.setBitmap(bitmap);
        mCanvas.drawBitmap(bitmap, 0, 0, mPaint);
        // Marks scale with image width, with a floor from SizeUtils.dp2px(2.0F): a 4000 px wide
        // image gives a stroke of 20 and circles of radius 40. Point coordinates are in image
        // pixels, because the canvas is the full-size bitmap.
        int strokeWidth = mCanvas.getWidth() / 200;
        strokeWidth = Math.max(strokeWidth, SizeUtils.dp2px(2.0F));
        mPaint.setStrokeWidth(strokeWidth);
        for (Point point : list) {
            mCanvas.drawCircle(point.getX(), point.getY(), 2 * strokeWidth, mPaint);
        }
        for (int i = 0; i < list.size() - 1; i++) {
            Point point1 = list.get(i);
            Point point2 = list.get(i + 1);
            mCanvas.drawLine(point1.getX(), point1.getY(), point2.getX(), point2.getY(), mPaint);
        }
        // This annotated bitmap replaces the Glide image, and submitImage later takes it from
        // photoView's drawable, so the drawn marks are part of what gets uploaded.
        binding.photoView.setImageBitmap(bitmap);
    }

    public final void submitImage() {
        // Set only after a successful submit and cleared when a crop is chosen or a new image is
        // picked, so the same result cannot be sent twice for the same breed choice.
        if (submitted) {
            ToastUtils.showShort(getString(R.string.success_uploaded));
            return;
        }
        if (mCrop == null) {
            ToastUtils.showShort(getString(R.string.upload_breed_first));
            return;
        }
        // The angle text is cleared when an image is picked and on every upload, recognition or
        // polling failure, so a non-empty value means this image's result has been shown.
        if (TextUtils.isEmpty(binding.angleText.getText().toString().trim())) {
            ToastUtils.showShort(getString(R.string.rice_angle_empty_hint));
            return;
        }
        // Stays disabled until the chain ends, so repeated taps cannot start a second upload; both
        // result callbacks enable it again.
        binding.submitButton.setEnabled(false);
        Bitmap bitmap = ((BitmapDrawable) binding.photoView.getDrawable()).getBitmap();
        showLoading();
        // Compression and file writing run on the io scheduler, off the main thread.
        Observable.just(bitmap).subscribeOn(io.reactivex.schedulers.Schedulers.io()).flatMap(bm -> {
            File file = new File(picPath);
            // The JPEG is written under the app's external IMG directory with the picked file's
            // name, so two images with the same name reuse one output file.
            File bitmapFile = new File(getExternalFilesDir("IMG"), file.getName());
            OutputStream os = new FileOutputStream(bitmapFile);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, os);
            os.close();
            return Observable.just(bitmapFile);
        }).flatMap(file -> {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("files", file.getName(), requestBody);
            return ((ApiService) RetrofitClient.getBaseApi()).uploadInsectImage(body);
        }).compose(RxUtils.parseResponse()).flatMap(bean -> submitAngle(bean)).compose(RxUtils.transformerFor(this)).subscribe(new ApiObserver<Object>() {
            @Override
            public void showError(ApiException e) {
                super.showError(e);
                hideLoading();
                // After a failure submitted stays false, so tapping submit again retries the whole
                // chain.
                submitted = false;
                binding.submitButton.setEnabled(true);
            }

            @Override
            public void onSuccess(Object o) {
                submitted = true;
                binding.submitButton.setEnabled(true);
                ToastUtils.showShort(getString(R.string.image_submit_success));
                hideLoading();
            }
        });

    }

    /**
     * Builds the record from the annotated upload's URL, the angle text as shown with its degree
     * sign, and the breed name in breedText, then posts it with addPlantBlade.
     */
    private ObservableSource submitAngle(ImageSpotBean bean) throws Exception {
        PicTypeBean picType = new PicTypeBean();
        picType.setPic_url(bean.getImage_url());
        picType.setAngle(binding.angleText.getText().toString().trim());
        picType.setType_name(binding.breedText.getText().toString().trim());
        return ((ApiService) RetrofitClient.getBaseApi()).addPlantBlade(picType.toJson());
    }

    /**
     * Posted with a delay by SeedQueryCallback. Running it queries the same picId again, which
     * also raises pollCount.
     */
    private static class RetryPollRunnable implements Runnable {
        private final SeedQueryCallback callback;

        public RetryPollRunnable(SeedQueryCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.activity.pollSeedResult(callback.picId);
        }
    }

    /**
     * Handles one result query for one picId. As a static nested class it reaches the activity's
     * fields through its explicit activity reference.
     */
    private static class SeedQueryCallback extends ApiObserver<AlgorithmSeedBean> {

        private final RiceAngleActivity activity;
        private final String picId;

        public SeedQueryCallback(RiceAngleActivity activity, String picId) {
            this.activity = activity;
            this.picId = picId;
        }

        @Override
        public void showError(ApiException e) {
            // An error ends polling with no retry and clears the angle, so submitImage will refuse
            // to send until a new image succeeds.
            super.showError(e);
            activity.hideLoading();
            activity.binding.angleText.setText("");
        }

        @Override
        public void onSuccess(AlgorithmSeedBean bean) {
            // Any state other than 1 is treated as not ready.
            if (bean.getState() != 1) {
                // Result not ready yet: query again after 2 seconds, at most 15 times
                if (activity.pollCount < 15) {
                    // postDelayed on pickImageButton runs the retry on the main thread through
                    // that view's handler.
                    activity.binding.pickImageButton.postDelayed(new RetryPollRunnable(this), 2000);
                } else {
                    ToastUtils.showShort(activity.getString(R.string.empty_break_angle));
                    activity.hideLoading();
                    activity.binding.angleText.setText("");
                }
                return;
            }
            activity.hideLoading();
            activity.showSeedResult(bean);
        }
    }
}
