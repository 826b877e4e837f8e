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

import e.b.a.b.a0;
import e.b.a.b.y;
import e.b.a.b.z;
import e.c.a.r.f_2;
import e.e.c.o;
import e.g.a.a.k0;

import f.a.l;
import f.a.q;

import h.b0;
import h.c0;
import h.h0;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.List;

public class RiceAngleActivity extends BindingActivity<ActivityRiceAngleBinding> {

    public CropBean mCrop;
    public String picPath;
    public Paint mPaint;
    public Canvas mCanvas;
    public SeedCountBean seedCountBean;
    public int count = 0;
    public boolean uploading;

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
        // Stored before the list screen starts, so the value is already in place when that screen
        // opens.
        y.a().i("LIST_TYPE", 1);
        startActivity(new Intent(this, SeedListActivity.class));
    }

    private void onPickImageClick(View view) {
        PictureSelectorHelper.openPictureSelector(this, 1, true);
    }

    private void onSubmitClick(View view) {
        submitImage();
    }

    public final void showBreedPicker() {
        String names = y.a().f("BREED_NAME");
        if (TextUtils.isEmpty(names)) {
            ToastUtils.t(getString(R.string.breed_name_hint));
            return;
        }
        CropSelectDialog dialog = CropSelectDialog.newInstance();
        dialog.setTitle("");
        dialog.setSelectedCrop(mCrop);
        dialog.setSingleSelectListener(this::applyCrop);
        dialog.show(this);
    }

    private void applyCrop(CropBean crop) {
        mCrop = crop;
        if (mCrop != null) {
            binding.breedText.setText(mCrop.getName());
            // A new breed choice allows the current result to be submitted again.
            uploading = false;
        } else {
            binding.breedText.setText(null);
        }
    }

    public final void showAddBreedDialog() {
        e.f.a.b_2 dialog = new e.f.a.b_2(this, R.layout.dialog_add_breed);
        dialog.o();
        dialog.i(0.8f);
        dialog.h(Gravity.BOTTOM);
        dialog.n(z.c());
        dialog.f(getResources().getColor(R.color.colorPrimary));
        dialog.d(R.style.MyDialogStyle);
        dialog.g(R.id.btn_submit);
        dialog.j(new e.f.a.b_2.c_2() {
            @Override
            public void a(View view, e.f.a.b_2 holder) {
                EditText text = (EditText) holder.b(R.id.et_content);
                if (TextUtils.isEmpty(text.getText().toString().trim())) {
                    ToastUtils.t(getString(R.string.breed_empty_hint));
                } else {
                    //去重处理
                    if (isBreedListed(text.getText().toString().trim())) {
                        ToastUtils.t(getString(R.string.breed_already_exist));
                        return;
                    }
                    // Dismissed before saving, so the dialog closes even though the list is only
                    // written afterwards.
                    dialog.dismiss();
                    // Breeds are kept as one string joined by "&". The first name is stored
                    // without a separator, and the check above is exact and case-sensitive after
                    // trimming.
                    y.a().k("BREED_NAME", TextUtils.isEmpty(y.a().f("BREED_NAME")) ? text.getText().toString().trim() : y.a().f("BREED_NAME") + "&" + text.getText().toString().trim());
                }
            }
        }, 2131297035);
        dialog.show();
    }

    public final boolean isBreedListed(String breedName) {
        String names = y.a().f("BREED_NAME");
        if (TextUtils.isEmpty(names)) {
            return false;
        } else {
            // A stored string such as "A&B" gives the entries "A" and "B".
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
            if (requestCode == 188) {
                // Only the first picked item is used. Its w() path is preferred, and j() is used
                // when w() is empty.
                List<e.g.a.a.v0.a_2> result = k0.d(data);
                if (result.size() > 0) {
                    boolean isOriginal = TextUtils.isEmpty(result.get(0).w());
                    e.g.a.a.v0.a_2 media = result.get(0);
                    String picPath = isOriginal ? media.j() : media.w();
                    uploadImage(picPath);
                }
            }
        }
    }

    public final void uploadImage(String path) {
        picPath = path;
        // Reset so each new image gets the full 15 queries rather than the rest of the previous
        // image's count.
        count = 0;
        showLoading();
        try {
            File file = new File(path);
            h0 requestBody = h0.create(b0.d("multipart/form-data"), file);
            c0.b_2 partBody = c0.b_2.b("files", file.getName(), requestBody);
            RetrofitClient.getBaseApi().uploadInsectImage(partBody).compose(RxUtils.transformerFor(this)).compose(RxUtils.parseResponse()).subscribe(new ApiObserver<ImageSpotBean>() {
                @Override
                public void showError(ApiException e) {
                    super.showError(e);
                    hideLoading();
                    binding.angleText.setText("");
                }

                @Override
                public void onSuccess(ImageSpotBean imageSpotBean) {
                    // The local file is shown only after the upload succeeds, and it is then
                    // replaced by the annotated copy once polling returns a result.
                    e.c.a.b_2.v(RiceAngleActivity.this).t(path).a(new f_2().i()).v0(binding.photoView);
                    recognizeImage(imageSpotBean.getImage_url());
                }
            });
        } catch (Exception e) {
        }
    }

    public final void recognizeImage(String imageUrl) {
        o params = new o();
        params.l("picUrl", imageUrl);
        params.l("type", "plant_blade");
        RetrofitClient.getBaseApi().getPictureIndent(params.toString()).compose(RxUtils.transformerFor(this)).compose(RxUtils.parseResponse()).subscribe(new ApiObserver<String>() {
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

    public final void pollSeedResult(String picId) {
        // Counted before each query; with the retry limit in SeedQueryCallback, the first query
        // makes this 1, so at most 15 queries go out, 2 seconds apart, about 28 seconds of waiting
        // in all.
        count++;
        o param = new o();
        param.l("picId", picId);
        RetrofitClient.getBaseApi().getResult(param.toString()).compose(RxUtils.transformerFor(this)).compose(RxUtils.parseResponse()).subscribe(new SeedQueryCallback(this, picId));
    }

    public final void showSeedResult(AlgorithmSeedBean bean) {
        // Both the angle text and the drawing come from the same result object.
        seedCountBean = bean.getResult();
        // One decimal place, for example 32.46 becomes "32.5°". The degree sign stays in the text
        // and is sent as it is by recognizeAngle.
        DecimalFormat df = new DecimalFormat("0.0");
        binding.angleText.setText(df.format(seedCountBean.getAngle()) + "°");
        drawPoints(bean.getResult().getPointInfo());
    }

    public final void drawPoints(List<Point> list) {
        Bitmap myBitmap = BitmapFactory.decodeFile(picPath);
        // Decoded bitmaps are immutable and a Canvas needs a mutable one, so a mutable ARGB_8888
        // copy is drawn on and the decoded one is recycled at once.
        Bitmap mPixelBitmap = myBitmap.copy(Bitmap.Config.ARGB_8888, true);
        myBitmap.recycle();
        if (null == mCanvas) {
            mCanvas = new Canvas();
        }
        mCanvas.setBitmap(mPixelBitmap);
        mCanvas.drawBitmap(mPixelBitmap, 0, 0, mPaint);
        // Marks scale with image width, with a floor from a0.a(2.0F): a 4000 px wide image gives a
        // stroke of 20 and circles of radius 40. Point coordinates are in image pixels, because
        // the canvas is the full-size bitmap.
        int rect = mCanvas.getWidth() / 200;
        rect = Math.max(rect, a0.a(2.0F));
        mPaint.setStrokeWidth(rect);
        for (Point point : list) {
            float x = point.getX();
            float y = point.getY();
            mCanvas.drawCircle(x, y, 2 * rect, mPaint);
        }
        // Joins consecutive points in list order; with fewer than two points only circles are
        // drawn.
        for (int i = 0; i < list.size() - 1; i++) {
            Point point1 = list.get(i);
            Point point2 = list.get(i + 1);
            mCanvas.drawLine(point1.getX(), point1.getY(), point2.getX(), point2.getY(), mPaint);
        }
        // The annotated bitmap replaces the loaded photo, and submitImage later reads it back from
        // this view.
        binding.photoView.setImageBitmap(mPixelBitmap);
    }

    public final void submitImage() {
        // Set only after a successful submit and cleared when a crop is chosen, so the same result
        // cannot be sent twice for the same breed choice.
        if (uploading) {
            ToastUtils.t(getString(R.string.success_uploaded));
            return;
        }
        if (mCrop == null) {
            ToastUtils.t(getString(R.string.upload_breed_first));
            return;
        }
        // The angle text is cleared on every upload, recognition or polling failure, so a
        // non-empty value means a result has been shown.
        if (TextUtils.isEmpty(binding.angleText.getText().toString().trim())) {
            ToastUtils.t(getString(R.string.rice_angle_empty_hint));
            return;
        }
        // Disabled until the chain ends either way, so a second tap cannot start a parallel
        // upload.
        binding.submitButton.setEnabled(false);
        BitmapDrawable bmpDrawable = (BitmapDrawable) binding.photoView.getDrawable();
        Bitmap bitmap = bmpDrawable.getBitmap();
        showLoading();
        l.just(bitmap).subscribeOn(f.a.f0.a_2.b()).flatMap(bm -> {
            File file = new File(picPath);
            // The annotated image is re-encoded as JPEG at quality 90 under the app's "IMG" files
            // folder, keeping the picked file's name, so a later submit of the same image
            // overwrites it.
            File bitmapFile = new File(getExternalFilesDir("IMG"), file.getName());
            OutputStream os = new FileOutputStream(bitmapFile);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, os);
            os.close();
            return l.just(bitmapFile);
        }).flatMap(file -> {
            h0 requestBody = h0.create(b0.d("multipart/form-data"), file);
            c0.b_2 body = c0.b_2.b("files", file.getName(), requestBody);
            return RetrofitClient.getBaseApi().uploadInsectImage(body);
        }).compose(RxUtils.parseResponse()).flatMap(bean -> recognizeAngle(bean)).compose(RxUtils.transformerFor(this)).subscribe(new ApiObserver<Object>() {
            @Override
            public void showError(ApiException e) {
                super.showError(e);
                hideLoading();
                uploading = false;
                binding.submitButton.setEnabled(true);
            }

            @Override
            public void onSuccess(Object o) {
                uploading = true;
                binding.submitButton.setEnabled(true);
                ToastUtils.t(getString(R.string.image_submit_success));
                hideLoading();
            }
        });

    }

    private q recognizeAngle(ImageSpotBean bean) throws Exception {
        PicTypeBean picType = new PicTypeBean();
        picType.setPic_url(bean.getImage_url());
        picType.setAngle(binding.angleText.getText().toString().trim());
        picType.setType_name(binding.breedText.getText().toString().trim());
        return RetrofitClient.getBaseApi().recognizePicture(picType.toJson());
    }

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

    private static class SeedQueryCallback extends ApiObserver<AlgorithmSeedBean> {

        private final RiceAngleActivity activity;
        private final String picId;

        public SeedQueryCallback(RiceAngleActivity activity, String picId) {
            this.activity = activity;
            this.picId = picId;
        }

        @Override
        public void showError(ApiException e) {
            super.showError(e);
            activity.hideLoading();
            activity.binding.angleText.setText("");
        }

        @Override
        public void onSuccess(AlgorithmSeedBean bean) {
            // Any state other than 1 counts as not ready, including failure states.
            if (bean.getState() != 1) {
                // Result not ready yet: query again after 2 seconds, at most 15 times
                if (activity.count < 15) {
                    // Posting through a view runs the retry on the main thread after the delay;
                    // the runnable keeps this callback so the same picId is queried again.
                    activity.binding.pickImageButton.postDelayed(new RetryPollRunnable(this), 2000);
                } else {
                    ToastUtils.t(activity.getString(R.string.empty_break_angle));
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
