/*
 * Lets the user pick a crop and a photo, has the server count the seeds in the photo, marks each
 * seed as a red dot and submits the count. A picked image goes through onActivityResult to
 * uploadImage, which uploads the file. startSeedCount then requests an analysis and gets an id,
 * and startQuery polls that id every 2 s for at most 15 tries. When the analysis is ready,
 * onAlgorithmReady draws the centres with draw and writes their number into seedCountText.
 * submitImage later re-encodes the drawn bitmap as JPEG, uploads it and posts the count with the
 * crop name. Breed names live in SPUtils under "BREED_NAME" as one '&'-joined string that the
 * add-breed dialog extends and the crop dialog requires.
 */
package com.telnono.smart.rice.ui.intell;

import android.app.Activity;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.telnono.smart.rice.R;
import com.telnono.smart.rice.bean.AlgorithmSeedBean;
import com.telnono.smart.rice.bean.CropBean;
import com.telnono.smart.rice.bean.ImageSpotBean;
import com.telnono.smart.rice.bean.Point;
import com.telnono.smart.rice.bean.SeedCountBean;
import com.telnono.smart.viewbinding.BindingActivity;

import app.shared.core.feature.databinding.RiceSeedBinding;
import app.crop.select.CropSelectDialog;
import app.util.PictureSelectorHelper;
import app.api.ApiException;
import app.api.RetrofitClient;
import app.api.bean.SeedBean;
import ui.request.ApiObserver;
import app.update.RxUtils;
import app.network.ApiService;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import lib.dialog.custom.CustomDialog;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class RiceSeedActivity extends BindingActivity<RiceSeedBinding> {

    /**
     * Chosen in the crop dialog; submitImage refuses to run while it is null.
     */
    public CropBean mCrop;
    public List<Point> mPoints;
    public String mImagePath;
    public Paint mPaint;
    public Canvas mCanvas;
    public boolean submitted;
    /**
     * Seed size reported by the last analysis; draw derives the dot stroke width from it.
     */
    public int seedSize = 0;
    /**
     * Number of result requests sent for the current image; uploadImage resets it and startQuery
     * caps it at 15.
     */
    public int pollCount = 0;

    /**
     * Splits the stored string on '&' and looks for an exact, case-sensitive match, so with "A&B"
     * stored, "B" gives true and "b" gives false; nothing stored gives false.
     */
    public final boolean checkBreedName(String breedName) {
        String names = SPUtils.getInstance().getString("BREED_NAME");
        if (TextUtils.isEmpty(names)) return false;
        String[] breeds = names.split("&");
        for (int i = 0; i < breeds.length; i++) {
            if (breeds[i].equals(breedName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bottom sheet as wide as the screen; confirm trims the input, rejects empty or already stored
     * names with a toast, and otherwise closes and stores the name.
     */
    public final void showAddBreedDialog() {
        CustomDialog builder = new CustomDialog(this, R.layout.dialog_seed_add_breed);
        builder.initWindow();
        builder.setDimAmount(0.8f);
        builder.setGravity(Gravity.BOTTOM);
        builder.setWidth(ScreenUtils.getScreenWidth());
        builder.setBackgroundColor(getResources().getColor(R.color.dialog_bg));
        builder.setAnimationStyle(R.style.SeedDialogAnimation);
        builder.setCancelButtonId(R.id.tv_cancel);
        builder.setConfirmListener(new CustomDialog.OnViewClickListener() {
            @Override
            public void onClick(View view, final CustomDialog baseDialog) {
                final EditText editText = (EditText) baseDialog.getView(R.id.content_edit);
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    ToastUtils.showShort(getString(R.string.please_input_breed));
                } else {
                    //去重判断
                    if (checkBreedName(editText.getText().toString().trim())) {
                        ToastUtils.showShort(getString(R.string.cannot_add_repeat_breed));
                        return;
                    }
                    builder.dismiss();
                    //检测到允许添加
                    SPUtils.getInstance().put("BREED_NAME", TextUtils.isEmpty(SPUtils.getInstance().getString("BREED_NAME")) ? editText.getText().toString().trim() : SPUtils.getInstance().getString("BREED_NAME") + "&" + editText.getText().toString().trim());
                }
            }
        }, R.id.btnSure);

        builder.show();
    }

    /**
     * Decodes mImagePath again and takes a mutable ARGB_8888 copy, because a canvas can only draw
     * into a mutable bitmap; the result replaces whatever the image view showed.
     */
    public final void draw(List<Point> list) {
        Bitmap bitmap = BitmapFactory.decodeFile(mImagePath).copy(Bitmap.Config.ARGB_8888, true);
        if (mCanvas == null) {
            mCanvas = new Canvas();
        }
        mCanvas.setBitmap(bitmap);
        mCanvas.drawBitmap(bitmap, 0, 0, mPaint);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        //x 横坐标
        //y 纵坐标
        float[] points = toPixelCoords(list, width, height);

        int size = seedSize;
        // Integer division happens before the float conversion: seedSize 0 falls back to 12 and
        // gives 4, while seedSize 10 gives 3, not 3.33.
        float strokeWidth = (size == 0 ? 12 : size) / 3;
        this.mPaint.setStrokeWidth(strokeWidth);
        if (points != null && points.length > 0) {
            mCanvas.drawPoints(points, mPaint);
            mCanvas.save();
        }

        mBindingView.imageView.setImageBitmap(bitmap);
    }

    /**
     * Returns a flat x,y array as Canvas.drawPoints expects, or null for a null or empty list;
     * each x is multiplied by width and each y by height, so (0.5, 0.25) on an 800×600 image
     * becomes 400, 150.
     */
    public final float[] toPixelCoords(List<Point> points, int width, int height) {
        if (points == null || points.size() == 0)
            return null;
        float[] coords = new float[points.size() * 2];
        for (int i = 0; i < points.size(); i++) {
            int index = i * 2;
            coords[index] = points.get(i).getX() * width;
            coords[index + 1] = points.get(i).getY() * height;
        }
        return coords;
    }

    /**
     * Round caps make each drawn point a round dot; the width of 20 is replaced in draw before any
     * point is drawn.
     */
    public final void initPaint() {
        mPaint = new Paint();
        mPaint.setColor(Color.RED);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setDither(false);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(20);
        mPaint.setFilterBitmap(true);
    }

    /**
     * Must run before any result arrives, because draw uses mPaint without a null check.
     */
    public final void initImageView() {
        mBindingView.imageView.setZoomable(true);
        initPaint();
    }

    @Override
    public void initView() {
        mBindingView.tipText.setText(Html.fromHtml(getString(R.string.tip_seed_count)));
        setClickListeners();
        initImageView();
    }

    public final void setClickListeners() {
        mBindingView.cropSelectView.setOnClickListener(this::onCropButtonClick);
        mBindingView.addBreedButton.setOnClickListener(this::onAddBreedClick);
        mBindingView.seedListButton.setOnClickListener(this::onSeedListClick);
        mBindingView.pickImageButton.setOnClickListener(this::onPickImageClick);
        mBindingView.submitButton.setOnClickListener(this::onSubmitClick);
    }

    private void onSubmitClick(View button) {
        submitImage();
    }

    private void onPickImageClick(View button) {
        // The picked image comes back through onActivityResult.
        PictureSelectorHelper.openPictureSelector(RiceSeedActivity.this, 1, true);
    }

    private void onSeedListClick(View button) {
        // SeedListActivity reads this key, and 0 makes it load the seed count list.
        SPUtils.getInstance().put("LIST_TYPE", 0);
        startActivity(new Intent(this, SeedListActivity.class));
    }

    private void onAddBreedClick(View button) {
        showAddBreedDialog();
    }

    private void onCropButtonClick(View button) {
        showCropSelectDialog();
    }

    /**
     * 提交图片，并分析
     */
    public final void submitImage() {
        // submitted becomes true only after a successful submit and is cleared when a crop or a
        // new image is picked. This blocks submitting the same result twice for one crop.
        if (submitted) {
            ToastUtils.showShort(getString(R.string.repeat_add_image_cannot_add));
            return;
        }
        if (mCrop == null) {
            ToastUtils.showShort(getString(R.string.upload_breed_first));
            return;
        }
        // Without an analysed picture there is no image to submit either.
        if (TextUtils.isEmpty(mBindingView.seedCountText.getText().toString().trim()) || !(mBindingView.imageView.getDrawable() instanceof BitmapDrawable)) {
            ToastUtils.showShort(getString(R.string.seed_count_empty));
            return;
        }
        // Disabled while the request runs; both outcomes re-enable it.
        mBindingView.submitButton.setEnabled(false);
        // After an analysis this is the copy with the dots drawn, so the dots become part of the
        // submitted picture.
        final Bitmap bitmap = ((BitmapDrawable) mBindingView.imageView.getDrawable()).getBitmap();
        showLoading();
        // The JPEG write and the upload run on an io thread; the second upload gives the URL that
        // goes into the count record.
        Observable.just(bitmap)
                .subscribeOn(Schedulers.io())
                .flatMap(bmp -> {

                    File source = new File(mImagePath);
                    // Uses the source file's name, so submitting the same image again overwrites
                    // the same copy in the app's "IMG" folder.
                    File copy = new File(getExternalFilesDir("IMG"), source.getName());
                    FileOutputStream fos = new FileOutputStream(copy);
                    bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.close();

                    return Observable.just(copy);
                })
                .flatMap(file -> {
                    RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), fileBody);
                    return ((ApiService) RetrofitClient.getBaseApi()).uploadInsectImage(part);
                })
                .compose(RxUtils.parseResponse())
                .flatMap(imageSpotBean -> {
                                    SeedBean seedBean = new SeedBean();
                                    seedBean.setPic_url(imageSpotBean.getImage_url());
                                    // updateSeedCountText writes only digits here, which
                                    // Integer.valueOf parses.
                                    seedBean.setSeed_num(Integer.valueOf(mBindingView.seedCountText.getText().toString().trim()));
                                    seedBean.setType_name(mBindingView.cropSelectView.getText().toString().trim());
                                    return ((ApiService) RetrofitClient.getBaseApi()).addSeedCount(seedBean.toJson());
                                }
                )
                .compose(RxUtils.transformerFor(this))
                .subscribe(new ApiObserver<Object>() {

                    @Override
                    public void showError(ApiException e) {
                        super.showError(e);
                        hideLoading();
                        // Left false after an error so the user can try the same result again.
                        submitted = false;
                        mBindingView.submitButton.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        submitted = true;
                        mBindingView.submitButton.setEnabled(true);
                        ToastUtils.showShort(getString(R.string.add_image_succ));
                        hideLoading();
                    }
                });
    }

    /**
     * Refuses to open until at least one breed name is stored.
     */
    public final void showCropSelectDialog() {
        if (TextUtils.isEmpty(SPUtils.getInstance().getString("BREED_NAME"))) {
            ToastUtils.showShort(getString(R.string.please_add_breed_first));
            return;
        }
        CropSelectDialog dialog = CropSelectDialog.newInstance();
        dialog.setTitle("");
        dialog.setSelectedCrop(mCrop);
        dialog.setSingleSelectListener(cropBean -> {
            mCrop = cropBean;
            if (mCrop != null) {
                mBindingView.cropSelectView.setText(cropBean.getName());
                // Choosing a crop allows one more submit of the current result; clearing the
                // selection only empties the label.
                submitted = false;
            } else {
                mBindingView.cropSelectView.setText(null);
            }
        });
        dialog.show(this);
    }

    @Override
    public RiceSeedBinding createBinding(LayoutInflater layoutInflater) {
        return RiceSeedBinding.inflate(layoutInflater);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and results from other requests.
        if (resultCode != Activity.RESULT_OK || requestCode != PictureConfig.CHOOSE_REQUEST) return;
        List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
        if (list.size() <= 0) return;
        // Prefers the path from getRealPath() and falls back to getCutPath() when that one is empty.
        String path = TextUtils.isEmpty(list.get(0).getRealPath()) ? list.get(0).getCutPath() : list.get(0).getRealPath();
        uploadImage(path);
    }

    /**
     * 上传图片
     */
    public final void uploadImage(String imagePath) {
        // Resets the per-image state, uploads the raw file, and on success shows the original
        // image and starts the analysis; loading stays visible until polling ends or fails.
        mImagePath = imagePath;
        // The previous image's count is not this one's, and this image's result may be submitted
        // once.
        mBindingView.seedCountText.setText("");
        submitted = false;
        // Each new image gets its full 15 polling tries.
        pollCount = 0;
        showLoading();
        try {
            File file = new File(imagePath);
            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), fileBody);
            ((ApiService) RetrofitClient.getBaseApi())
                    .uploadInsectImage(part)
                    .compose(RxUtils.transformerFor(this))
                    .compose(RxUtils.parseResponse())
                    .subscribe(new ApiObserver<ImageSpotBean>() {
                        @Override
                        public void showError(ApiException e) {
                            super.showError(e);
                            hideLoading();
                        }

                        @Override
                        public void onSuccess(ImageSpotBean imageSpotBean) {
                            Glide.with(RiceSeedActivity.this)
                                    .load(imagePath)
                                    .apply(new RequestOptions().fitCenter())
                                    .into(mBindingView.imageView);
                            startSeedCount(imageSpotBean.getImage_url());
                        }
                    });
        } catch (Exception e) {
            // Reached when building the request throws; errors from the request itself arrive in
            // showError.
            hideLoading();
            ToastUtils.showShort(getString(R.string.ident_error));
        }
    }

    /**
     * Sends picUrl with type "seed_count" as a JSON string; the reply is the id that startQuery
     * polls.
     */
    public final void startSeedCount(String picUrl) {
        JsonObject params = new JsonObject();
        params.addProperty("picUrl", picUrl);
        params.addProperty("type", "seed_count");
        ((ApiService) RetrofitClient.getBaseApi())
                .getPictureIndent(params.toString())
                .compose(RxUtils.transformerFor(this))
                .compose(RxUtils.parseResponse())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void showError(ApiException e) {
                        super.showError(e);
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(final String picId) {
                        startQuery(picId);
                    }
                });
    }

    /**
     * 轮训分析结果直到有结果或轮训超过30s
     */
    public final void startQuery(final String picId) {
        // Counted before the request, so the first call sends request 1; a pending reply on
        // request 15 ends with the timeout toast, which gives 15 requests and 14 waits of 2 s.
        pollCount++;
        final JsonObject params = new JsonObject();
        params.addProperty("picId", picId);
        ((ApiService) RetrofitClient.getBaseApi())
                .getResult(params.toString())
                .compose(RxUtils.transformerFor(this))
                .compose(RxUtils.parseResponse())
                .subscribe(new ApiObserver<AlgorithmSeedBean>() {
                    @Override
                    public void showError(ApiException e) {
                        super.showError(e);
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(AlgorithmSeedBean bean) {

                        // State 1 marks a finished analysis; any other state counts as still
                        // pending.
                        if (bean.getState() == 1) {
                            hideLoading();
                            onAlgorithmReady(bean);
                        } else {
                            if (pollCount < 15) {
                                // Posting through a view runs the retry on the main thread after
                                // 2000 ms.
                                mBindingView.pickImageButton.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        startQuery(picId);
                                    }
                                }, 2000);
                            } else {
                                ToastUtils.showShort(getString(R.string.timeout_add_image_again));
                                hideLoading();
                            }
                        }
                    }
                });
    }

    public final void onAlgorithmReady(AlgorithmSeedBean bean) {
        SeedCountBean result = bean.getResult();
        // Set before draw, because draw reads seedSize for the stroke width.
        seedSize = result.getSeed_size();
        mPoints = result.getCenter();
        draw(mPoints);
        updateSeedCountText();
    }

    /**
     * The count shown is the number of centre points, 0 when there are none; submitImage checks
     * and parses this text.
     */
    public final void updateSeedCountText() {
        int number = 0;
        if (mPoints == null) {
            number = 0;
        } else {
            number = mPoints.size();
        }
        mBindingView.seedCountText.setText(number + "");
    }
}
