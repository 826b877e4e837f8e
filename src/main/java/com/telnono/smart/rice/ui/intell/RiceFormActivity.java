/*
 * Measures rice grain length from a photo. The picked image is uploaded, a length analysis is
 * requested for its URL, and the result is polled until ready. The result is shown as one row per
 * grain plus a trailing average row, with each grain's main-axis points drawn in red on the photo.
 * Shared fields link the steps: imagePath and forms feed drawing and submitting, crops holds the
 * user's crop choice expanded per grain, and submitted blocks a second submit of the same result.
 * Crops can only be picked once a breed name is saved in SPUtils. A submit needs exactly one crop
 * entry per grain row; it uploads the marked bitmap as a JPEG, then posts names and lengths with
 * the new image URL.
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
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.telnono.smart.rice.R;
import com.telnono.smart.rice.bean.AlgorithmSeedBean;
import com.telnono.smart.rice.bean.CropBean;
import com.telnono.smart.rice.bean.FormBean;
import com.telnono.smart.rice.bean.ImageSpotBean;
import com.telnono.smart.rice.bean.Point;
import com.telnono.smart.viewbinding.BindingActivity;

import app.ui.base.StatefulListAdapter;
import app.api.ApiException;
import app.api.RetrofitClient;
import app.api.bean.BreedBean;
import app.shared.core.module.databinding.RiceFormBinding;
import app.ui.binding.TitleSubtitleBinding;
import app.crop.select.CropSelectDialog;
import app.network.ApiService;
import app.util.PictureSelectorHelper;
import ui.request.ApiObserver;
import app.update.RxUtils;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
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
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class RiceFormActivity extends BindingActivity<RiceFormBinding> {

    /**
     * Shows forms in a horizontal list; titles are taken from crops by position rather than from
     * each row's own name, and the last row gets the average title.
     */
    public StatefulListAdapter<FormBean, TitleSubtitleBinding> adapter;
    /**
     * Rows of the latest analysis: one per grain, then one average row appended last, so a shown
     * result has forms.size() - 1 grains. Cleared when a new upload starts.
     */
    public List<FormBean> forms;

    /**
     * Created on the first draw and then pointed at each new bitmap.
     */
    public Canvas canvas;
    public Paint paint;
    /**
     * Local path of the last uploaded photo. It is decoded again for its bounds in
     * showAlgorithmResult and for its pixels in drawSpots, and its file name is reused when the
     * marked image is saved.
     */
    public String imagePath;
    /**
     * One entry per grain. A CropBean with count 3 appears three times in a row, so index i names
     * grain i.
     */
    public List<CropBean> crops = new ArrayList<>();
    /**
     * Number of result polls made for the current photo; reset by uploadImage and capped in
     * requestAlgorithmResult.
     */
    public int retryCount = 0;

    @Override
    public RiceFormBinding createBinding(LayoutInflater inflater) {
        return RiceFormBinding.inflate(inflater);
    }

    @Override
    public void initView() {
        binding.tipText.setText(Html.fromHtml(getString(R.string.tip_upload)));
        bindClickListeners();
        // Paint and adapter must exist before any result arrives, because showAlgorithmResult and
        // drawSpots use both.
        initPaint();
        initRecyclerView();
    }

    public final void bindClickListeners() {
        binding.cropField.setOnClickListener(this::onCropFieldClick);
        binding.breedAddButton.setOnClickListener(this::onBreedAddClick);
        binding.formListButton.setOnClickListener(this::onFormListClick);
        binding.pickImageButton.setOnClickListener(this::onPickImageClick);
        binding.submitButton.setOnClickListener(this::onSubmitClick);
    }

    private void onCropFieldClick(View v) {
        showCropPicker();
    }

    private void onBreedAddClick(View v) {
        showBreedNameDialog();
    }

    private void onFormListClick(View v) {
        startActivity(new Intent(this, FormListActivity.class));
    }

    private void onPickImageClick(View v) {
        // The picked file comes back through onActivityResult, which starts the upload.
        PictureSelectorHelper.openPictureSelector(this, 1, true);
    }

    private void onSubmitClick(View v) {
        submitForm();
    }

    /**
     * A round stroke cap makes each drawPoint call in drawSpots paint a round red dot; the stroke
     * width is set per image there.
     */
    public final void initPaint() {
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setDither(false);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
    }

    /**
     * Copies crop names onto grain rows by index and leaves the last (average) row alone. Grains
     * past crops.size() get a dash placeholder. For example, with 4 rows and 2 crops, rows 0 and 1
     * get crop names, row 2 gets the placeholder and row 3 keeps its name. An empty list runs no
     * iterations.
     */
    public final void applyCropNames() {
        if (forms == null) {
            return;
        }
        for (int i = 0; i < forms.size() - 1; i++) {
            String name = crops != null && i < crops.size() ? crops.get(i).getName() : "——";
            forms.get(i).setName(name);
        }
    }

    public final void initRecyclerView() {
        binding.imageView.setZoomable(true);
        forms = new ArrayList<>();
        adapter = new StatefulListAdapter<FormBean, TitleSubtitleBinding>() {

            @Override
            public TitleSubtitleBinding createItemView(LayoutInflater inflater, ViewGroup parent) {
                return TitleSubtitleBinding.inflate(inflater, parent, false);
            }

            @Override
            public void bindItem(TitleSubtitleBinding binding, FormBean item, int position) {
                // Reads crops directly at this position, so a title follows the current crop list
                // whenever the row is bound.
                String name = crops != null && position < crops.size() ? crops.get(position).getName() : "---";
                // The final row is the appended average, so its title is numbered after the grains
                // instead of naming a crop.
                if (position == getDataSize() - 1) {
                    binding.title.setText((position + 1) + "、平均值");
                } else {
                    binding.title.setText(getString(R.string.format_crop_order, position + 1, name));
                }
                binding.subtitle.setText(getString(R.string.format_length, item.getLength()));
            }
        };
        // Loading and empty states are switched off so only the rows are shown.
        adapter.setLoading(false);
        adapter.setShowEmpty(false);
        binding.recyclerView.setAdapter(adapter);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Decodes the photo from disk again and marks every stored main-axis point on it. Points hold
     * fractions of the image size (set in showAlgorithmResult), so multiplying by the canvas size
     * gives pixels. For example, x 0.5 on a 3000-pixel-wide image lands at 1500.
     */
    public final void drawSpots() {
        Bitmap immutable = BitmapFactory.decodeFile(imagePath);
        // A decoded bitmap is immutable, so a mutable ARGB_8888 copy is needed before the canvas
        // can draw on it. The decoded original is recycled because only the copy is kept.
        Bitmap bitmap = immutable.copy(Bitmap.Config.ARGB_8888, true);
        immutable.recycle();

        if (canvas == null) canvas = new Canvas();
        canvas.setBitmap(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Dot size grows with the image: a 4000-pixel-wide photo gives 20, while a narrow one
        // falls back to 2dp in pixels. The value 5 is used only when both come out as zero.
        int radius = Math.max(width / 200, SizeUtils.dp2px(2.0F));
        if (radius <= 0) {
            radius = 5;
        }
        paint.setStrokeWidth(radius);

        for (FormBean formBean : forms) {
            List<Point> points = formBean.getMainAxisPt();
            // Rows without points, such as the average row, are skipped.
            if (points == null) {
                continue;
            }
            for (Point point : points) {
                canvas.drawPoint(point.getX() * width, point.getY() * height, paint);
            }
        }
        // The marked bitmap becomes the view's drawable, which submitForm later reads back as the
        // image to upload.
        binding.imageView.setImageBitmap(bitmap);
    }

    /* ========================= 图片处理 ========================= */

    public final void showCropPicker() {
        // Breed names are kept as one &-joined string, and crops can be picked only after at least
        // one has been saved.
        if (TextUtils.isEmpty(SPUtils.getInstance().getString("BREED_NAME"))) {
            ToastUtils.showShort(getString(R.string.please_add_breed_first));
            return;
        }
        CropSelectDialog dialog = CropSelectDialog.newInstance();
        dialog.setTitle("");
        dialog.setSelectedCrops(crops);
        dialog.setMultiSelect(true);
        dialog.setMultiSelectListener((selected) -> onCropsSelected(selected));
        dialog.show(this);
    }

    /**
     * Rebuilds crops from the dialog's selection, repeating each choice by its count. crops.size()
     * is therefore the total number of grains the user claims, which submitForm checks against the
     * grain rows.
     */
    private void onCropsSelected(List selected) {
        crops.clear();
        // A new crop choice, like a new photo, clears the submitted flag and allows another
        // submit.
        submitted = false;
        for (int i = 0; i < selected.size(); i++) {
            CropBean item = (CropBean) selected.get(i);
            int count = item.getCount();
            for (int j = 0; j < count; j++) {
                crops.add(item);
            }
        }
        // The label lists every expanded entry, so a crop with count 2 appears twice. Each entry
        // ends with '；' even when its name is empty.
        StringBuilder cropLabel = new StringBuilder();
        for (CropBean item : crops) {
            String n = item.getName();
            if (!TextUtils.isEmpty(n)) {
                cropLabel.append(n);
            }
            cropLabel.append("；");
        }
        applyCropNames();
        binding.cropField.setText(cropLabel.toString());
        binding.cropField.setSelected(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * True after a successful submit of the current result. A new photo, a new crop choice or a
     * failed submit resets it.
     */
    public boolean submitted;//上传标识

    public final void uploadImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Set before the request so the later steps (bounds, drawing, saving) all use this photo.
        imagePath = path;
        // The previous photo's rows are dropped, so they cannot be submitted with this one, and
        // this photo's result may be submitted once.
        forms.clear();
        submitted = false;
        retryCount = 0;
        // Loading stays visible through the upload, the analysis request and every poll. Each step
        // hides it only on error or once the result is final.
        showLoading();
        try {
            File file = new File(path);
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), body);
            ((ApiService) RetrofitClient.getBaseApi())
                    .uploadInsectImage(part)
                    .compose(RxUtils.transformerFor(this))
                    .compose(RxUtils.parseResponse())
                    .subscribe(new ApiObserver<ImageSpotBean>() {
                        @Override
                        public void showError(ApiException exception) {
                            super.showError(exception);
                            hideLoading();
                        }

                        @Override
                        public void onSuccess(ImageSpotBean image) {
                            // Shows the local file rather than the uploaded URL; drawSpots later
                            // replaces it with the marked copy.
                            com.bumptech.glide.Glide.with(RiceFormActivity.this)
                                    .load(path)
                                    .apply(new com.bumptech.glide.request.RequestOptions().fitCenter())
                                    .into(binding.imageView);
                            requestRiceLength(image.getImage_url());
                        }
                    });
        } catch (Exception ignored) {
        }
    }

    /**
     * 获取谷粒长
     */
    public final void requestRiceLength(String url) {
        // Asks the server to run the rice-length analysis on the uploaded image URL. The reply is
        // an id that is used for polling.
        JsonObject params = new JsonObject();
        params.addProperty("picUrl", url);
        params.addProperty("type", "rice_len");
        ((ApiService) RetrofitClient.getBaseApi())
                .getPictureIndent(params.toString())
                .compose(RxUtils.transformerFor(this))
                .compose(RxUtils.parseResponse())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void showError(ApiException exception) {
                        super.showError(exception);
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String picId) {
                        requestAlgorithmResult(picId);
                    }
                });
    }

    /**
     * 轮询获取算法结果
     */
    public final void requestAlgorithmResult(String picId) {
        // Counted before the request, so the first poll is 1. At most 15 requests are made: polls
        // 1 to 14 retry after 2 seconds and poll 15 times out, about 28 seconds of waiting in all.
        retryCount++;

        JsonObject params = new JsonObject();
        params.addProperty("picId", picId);
        ((ApiService) RetrofitClient.getBaseApi())
                .getResult(params.toString())
                .compose(RxUtils.transformerFor(this))
                .compose(RxUtils.parseResponse())
                .subscribe(new ApiObserver<AlgorithmSeedBean>() {
                    @Override
                    public void showError(ApiException exception) {
                        super.showError(exception);
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(AlgorithmSeedBean result) {
                        // State 1 means the analysis is done; any other state is treated as still
                        // running.
                        if (result.getState() == 1) {
                            hideLoading();
                            showAlgorithmResult(result);
                        } else {
                            if (retryCount < 15) {
                                // Posting on a view runs the retry on the main thread after 2000
                                // ms.
                                binding.pickImageButton.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        requestAlgorithmResult(picId);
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

    /**
     * 展示上传结果
     */
    public final void showAlgorithmResult(AlgorithmSeedBean seedBean) {
        // Replaces the rows with the server's grains, scales their points, appends the average
        // row, then refreshes both the list and the marked image.
        binding.timeText.setText(getString(R.string.format_take_photo_time, seedBean.getCreate_time()));
        forms.clear();
        forms.addAll(seedBean.getResult().getRiceInfo());


        // Decoding only the bounds gives the image size without loading pixels; it is used to
        // scale the server's pixel coordinates.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int width = options.outWidth;
        int height = options.outHeight;

        float len = 0f;
        for (int i = 0; i < forms.size(); i++) {
            FormBean item = forms.get(i);
            // Rows without axis points have none to scale, as in drawSpots.
            List<Point> points = item.getMainAxisPt() == null ? new ArrayList<>() : item.getMainAxisPt();
            for (Point point : points) {
                // Converts pixel coordinates to fractions of the image, rounded to 4 decimals. For
                // example, x 1234 on a 3000-pixel width gives 0.41133, which rounds to 0.4113. The
                // points are changed in place, and drawSpots multiplies them back by the bitmap
                // size.
                float x = point.getX() / width;
                float y = point.getY() / height;
                point.setX(new BigDecimal(x).setScale(4, BigDecimal.ROUND_HALF_UP).floatValue());
                point.setY(new BigDecimal(y).setScale(4, BigDecimal.ROUND_HALF_UP).floatValue());
            }
            len += item.getLength();
        }

        FormBean formBean = new FormBean();
        formBean.setName("平均值");
        // Averaged before the average row is added, so only grains count. For example, 7.2, 7.5
        // and 7.4 sum to 22.1; dividing by 3 and rounding half up gives 7.4. No grains give 0.
        BigDecimal avg = new BigDecimal(forms.isEmpty() ? 0 : len / forms.size());
        formBean.setLength(avg.setScale(1, RoundingMode.HALF_UP).floatValue());
        // Appended last so that applyCropNames, bindItem and the submit size check can all treat
        // the final row as the average.
        forms.add(formBean);
        applyCropNames();
        adapter.replaceItems(forms);
        // Drawn after the rows are in place, because drawSpots reads the points from forms.
        drawSpots();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<com.luck.picture.lib.entity.LocalMedia> selected = PictureSelector.obtainMultipleResult(data);
            if (selected.size() > 0) {
                // Only the first selection is used; getRealPath() is taken when non-empty, else
                // getCutPath().
                String path = TextUtils.isEmpty(selected.get(0).getRealPath()) ? selected.get(0).getCutPath() : selected.get(0).getRealPath();
                uploadImage(path);
            }
        }
    }

    /* ========================= 提交 ========================= */

    /**
     * 提交
     */
    public final void submitForm() {
        // Blocks a second submit of the same result until a new photo or crop choice resets the
        // flag.
        if (submitted) {
            ToastUtils.showShort(getString(R.string.repeat_add_image_cannot_add));
            return;
        }
        if (forms == null || forms.size() == 0) {
            ToastUtils.showShort(getString(R.string.pick_image_first));
            return;
        }
        // The average row is not a grain, so 5 rows need exactly 4 crop entries.
        if (crops == null || forms.size() - 1 != crops.size()) {
            ToastUtils.showShort(getString(R.string.pick_crop_and_match_rice));
            return;
        }

        // 防止重复点击
        binding.submitButton.setEnabled(false);
        // Reads back the marked bitmap set by drawSpots, so the uploaded image includes the red
        // dots.
        Bitmap bitmap = ((BitmapDrawable) binding.imageView.getDrawable()).getBitmap();
        showLoading();
        // Saving, uploading and building the request form one stream on the io scheduler, so a
        // failure at any step reaches showError once.
        Observable.just(bitmap)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(bmp -> saveBitmapToFile(bmp))
                .flatMap(file -> {
                    RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                    MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), fileBody);
                    return ((ApiService) RetrofitClient.getBaseApi()).uploadInsectImage(part);
                })
                .compose(RxUtils.parseResponse())
                .flatMap(bean -> buildSubmitRequest(bean))
                .compose(RxUtils.transformerFor(this))
                .subscribe(new ApiObserver<Object>() {
                    @Override
                    public void showError(ApiException exception) {
                        super.showError(exception);
                        hideLoading();
                        // Cleared so the user can try again after a failure.
                        submitted = false;
                        binding.submitButton.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        submitted = true;
                        // Re-enabled on both paths; the submitted flag, not the button, blocks a
                        // repeat submit.
                        binding.submitButton.setEnabled(true);
                        ToastUtils.showShort(getString(R.string.add_image_succ));
                        hideLoading();
                    }
                });
    }

    /**
     * Writes the bitmap as JPEG at quality 90 into the app's external IMG folder under the photo's
     * file name, so saving the same photo again overwrites that file.
     */
    private ObservableSource<File> saveBitmapToFile(Bitmap bitmap) throws Exception {
        File img = new File(imagePath);
        File file = new File(getExternalFilesDir("IMG"), img.getName());
        OutputStream os = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        os.close();
        return Observable.just(file);
    }

    /**
     * Joins names and lengths with commas in row order, with the average row last. Rows A 7.2, B
     * 7.5 and the average 7.4 give "A,B,平均值" and "7.2,7.5,7.4". rice_num is crops.size(), which
     * submitForm has already matched to the number of grain rows.
     */
    private ObservableSource buildSubmitRequest(ImageSpotBean image) throws Exception {
        BreedBean bean = new BreedBean();
        StringBuilder earLength = new StringBuilder();
        StringBuilder breedName = new StringBuilder();
        for (int i = 0; i < forms.size(); i++) {
            breedName.append(forms.get(i).getName());
            earLength.append(forms.get(i).getLength());
            if (i != forms.size() - 1) {
                earLength.append(",");
                breedName.append(",");
            }
        }
        bean.setPic_url(image.getImage_url());
        bean.setBreed_name(breedName.toString());
        bean.setEar_length(earLength.toString());
        bean.setRice_num(crops.size());
        return ((ApiService) RetrofitClient.getBaseApi()).addGrainShape(bean.toJson());
    }

    /* ========================= 育种信息 ========================= */

    public final void showBreedNameDialog() {
        // Bottom-sheet dialog for entering a breed name; confirm is bound to tv_sure and cancel to
        // close_label.
        lib.dialog.custom.CustomDialog dialogBuilder = new lib.dialog.custom.CustomDialog(this, R.layout.dialog_rice_add_breed_name);
        dialogBuilder.initWindow();
        dialogBuilder.setDimAmount(0.8f);
        dialogBuilder.setGravity(Gravity.BOTTOM);
        dialogBuilder.setWidth(ScreenUtils.getScreenWidth());
        dialogBuilder.setBackgroundColor(getResources().getColor(R.color.black_together));
        dialogBuilder.setAnimationStyle(R.style.BottomSheetDialog);
        dialogBuilder.setCancelButtonId(R.id.close_label);
        dialogBuilder.setConfirmListener(new lib.dialog.custom.CustomDialog.OnViewClickListener() {
            @Override
            public void onClick(View dialogView, lib.dialog.custom.CustomDialog dialog) {
                EditText edit_breed_name = (EditText) dialog.getView(R.id.edit_breed_name);
                // The trimmed text is checked, so input made only of spaces counts as empty.
                if (TextUtils.isEmpty(edit_breed_name.getText().toString().trim())) {
                    ToastUtils.showShort(getString(R.string.please_input_breed));
                } else {
                    if (hasBreedName(edit_breed_name.getText().toString().trim())) {
                        ToastUtils.showShort(getString(R.string.cannot_add_repeat_breed));
                    } else {
                        // The dialog closes only on this path. The trimmed name is stored alone if
                        // nothing is saved yet, otherwise it is appended after &. For example,
                        // adding A and then B stores A&B.
                        dialogBuilder.dismiss();
                        SPUtils.getInstance().put("BREED_NAME",
                                TextUtils.isEmpty(SPUtils.getInstance().getString("BREED_NAME")) ? edit_breed_name.getText().toString().trim() : SPUtils.getInstance().getString("BREED_NAME") + "&" + edit_breed_name.getText().toString().trim());
                    }
                }
            }
        }, R.id.tv_sure);
        dialogBuilder.show();
    }

    /**
     * Splits the stored &-joined names and compares each one exactly with the given name; nothing
     * stored means no match.
     */
    public final boolean hasBreedName(String name) {
        String saveName = SPUtils.getInstance().getString("BREED_NAME");
        if (TextUtils.isEmpty(saveName)) {
            return false;
        }
        String[] saveNames = saveName.split("&");
        for (int i = 0; i < saveNames.length; i++) {
            if (saveNames[i].equals(name)) {
                return true;
            }
        }
        return false;
    }
}
