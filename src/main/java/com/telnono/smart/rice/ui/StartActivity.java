/*
 * Splash screen that counts down three seconds and then opens MainActivity, with a label that
 * skips ahead on tap. It first shows a splash image cached on external storage by an earlier
 * launch, while a request asks the server for the current image URL. When that URL differs from
 * the one stored under img_path, Glide loads it, shows it, writes it to the cache file and records
 * the new URL. The stored URL is written only after the file save returns, and removed when the
 * cache file is missing.
 */
package com.telnono.smart.rice.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telnono.smart.rice.R;
import com.telnono.smart.rice.bean.SplashPicBean;
import com.telnono.smart.viewbinding.BindingActivity;

import app.api.RetrofitClient;
import app.network.ApiService;
import app.ui.binding.ImagePagerBinding;
import ui.request.ApiObserver;
import app.update.RxUtils;
import app.util.DicUtils;
import app.util.ImageSaver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class StartActivity extends BindingActivity<ImagePagerBinding> {

    /**
     * Handle for the one-second countdown; disposed on leaving for MainActivity and again in
     * onDestroy.
     */
    public Disposable countdownDisposable;

    @Override
    public ImagePagerBinding createBinding(LayoutInflater inflater) {
        return ImagePagerBinding.inflate(inflater);
    }

    @Override
    public void initView() {
        DicUtils.fetchDicList();
        binding.label.setOnClickListener(this::onSkipClick);
        // The pager's first child stops drawing overscroll effects.
        binding.pager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Emits 0 at once and then 1, 2, 3 a second apart on the main thread, so onCountdownTick
        // can touch views directly.
        countdownDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe(this::onCountdownTick);
        // The request is asynchronous, so the cached image shown next appears first and a fresh
        // download, if any, replaces it later.
        fetchSplashPicture();
        showCachedSplash();
    }

    /**
     * 获取引导页图片
     */
    public final void fetchSplashPicture() {
        ((ApiService) RetrofitClient.getBaseApi()).getGuidePage()
                .compose(RxUtils.transformerFor(this))
                .compose(RxUtils.parseResponse())
                .subscribe(new ApiObserver<SplashPicBean>() {
                    @Override
                    public void onSuccess(SplashPicBean splashPicBean) {
                        // A matching stored URL means the cache file already holds this image, so
                        // nothing is downloaded.
                        if (!SPUtils.getInstance().getString("img_path").equals(splashPicBean.getImg_path())) {
                            Glide.with(StartActivity.this).load(splashPicBean.getImg_path()).into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                                    binding.image.setImageDrawable(drawable);
                                    try {
                                        // Same fixed path that showCachedSplash reads; the two
                                        // must stay identical.
                                        String fileName = Environment.getExternalStorageDirectory().toString() + File.separator + "riceStart" + File.separator + "splash_123.jpg";
                                        File file = new File(fileName);
                                        // Creates the riceStart folder on the first save.
                                        if (!file.getParentFile().exists())
                                            file.getParentFile().mkdirs();
                                        // The bitmap is read back from the ImageView, which needs
                                        // Glide to have delivered a BitmapDrawable; any other
                                        // drawable throws here, the catch swallows it, and the URL
                                        // stays unrecorded so the next launch downloads again.
                                        ImageSaver.saveBitmap(fileName, ((BitmapDrawable) binding.image.getDrawable()).getBitmap(), 90);
                                        // Recorded last, so img_path changes only when the file
                                        // write returned without an exception.
                                        SPUtils.getInstance().put("img_path", splashPicBean.getImg_path());
                                    } catch (Exception ignored) {
                                    }
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                }

                            });
                        }
                    }
                });
    }

    private void onSkipClick(View view) {
        navigateToMain();
    }

    private void onCountdownTick(Long tick) throws Exception {
        // Shows 3 - tick: ticks 0, 1, 2, 3 put 3, 2, 1, 0 into the splash_skip string.
        binding.label.setText(context.getString(R.string.splash_skip, 3 - tick));
        // Tick 3 arrives about three seconds after start and leaves the splash automatically.
        if (tick == 3) {
            navigateToMain();
        }
    }

    public final void navigateToMain() {
        // Stopping the countdown first means a tick cannot start MainActivity again after a skip
        // tap.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        startActivity(new Intent(context, MainActivity.class));
        // Finishing removes the splash from the back stack, so Back in MainActivity does not
        // return here.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also covers exits that skip navigateToMain, such as Back; disposing an already disposed
        // handle has no effect.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }

    /**
     * 加载缓存启动图片
     */
    public final void showCachedSplash() {
        String fileName = Environment.getExternalStorageDirectory().toString() + File.separator + "riceStart" + File.separator + "splash_123.jpg";
        // The cache is used only when both the file and a stored URL exist; otherwise the URL is
        // dropped so the next server response forces a fresh download. If Glide fails to load the
        // file it shows R.mipmap.bg.
        if (new File(fileName).exists() && !TextUtils.isEmpty(SPUtils.getInstance().getString("img_path"))) {
            Glide.with(this).load(fileName).error(R.mipmap.bg).into(binding.image);
        } else SPUtils.getInstance().remove("img_path");
    }
}
