/*
 * Drives an invite screen with three independent paths. When a login token is stored it fetches an
 * invite link and shows it in the title text next to a copy icon. The share button sends a fixed
 * text link through the system chooser, not the fetched one. The save button asks for storage
 * permissions and, if granted, writes the picture shown in the cover view to external storage.
 */
package com.telnono.smart.rice.ui.user;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.telnono.smart.rice.R;
import com.telnono.smart.viewbinding.BindingActivity;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.SPUtils;
import ui.request.ApiObserver;
import app.api.RetrofitClient;
import app.network.ApiService;
import app.ui.binding.SpreadQrBinding;
import app.update.RxUtils;
import app.util.ImageSaver;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

public class SpreadQrActivity extends BindingActivity<SpreadQrBinding> {

    @Override
    public void initViews() {
        binding.shareButton.setOnClickListener(this::onShareClick);
        binding.saveButton.setOnClickListener(this::onSaveClick);

        // The invite link is requested only when a non-empty "TOKEN" value is stored. Otherwise
        // the title and copy icon keep their layout visibility.
        if (!TextUtils.isEmpty(SPUtils.getInstance().getString("TOKEN"))) {
            loadInviteLink();
        }
    }

    @Override
    public SpreadQrBinding createBinding(LayoutInflater inflater) {
        return SpreadQrBinding.inflate(inflater);
    }

    /**
     * 加载邀请链接
     */
    public final void loadInviteLink() {
        ((ApiService) RetrofitClient.getBaseApi()).getInviteCode()
                .compose(RxUtils.transformerFor(this))
                .compose(RxUtils.parseResponse())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String link) {
                        // A null or empty link hides both the title and the copy icon; otherwise
                        // the link is formatted into the hint string and the icon copies exactly
                        // that link.
                        if (TextUtils.isEmpty(link)) {
                            binding.title.setVisibility(View.GONE);
                            binding.copyIcon.setVisibility(View.GONE);
                        } else {
                            binding.title.setVisibility(View.VISIBLE);
                            binding.copyIcon.setVisibility(View.VISIBLE);
                            binding.title.setText(getString(R.string.spread_share_hint, link));
                            // The lambda captures this reply's link, so a later reply replaces the
                            // handler with its own value.
                            binding.copyIcon.setOnClickListener(view -> copyInviteLink(link, view));
                        }
                    }

                    /**
                     * 复制邀请链接
                     */
                    private void copyInviteLink(String link, View view) {
                        ClipboardUtils.copyText(link);
                        ToastUtils.showShort(getString(R.string.invite_link_copied));
                    }
                });
    }

    private void onShareClick(View view) {
        shareInviteLink();
    }

    /**
     * 分享邀请链接
     */
    public final void shareInviteLink() {
        // The shared text is a fixed URL, independent of whatever loadInviteLink fetched.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://app.example/share");
        // Wrapping the intent in a chooser makes the system ask which app to use every time, under
        // the title "share".
        sendIntent = Intent.createChooser(sendIntent, "share");
        startActivity(sendIntent);
    }


    private void onSaveClick(View view) {
        // Read and write storage permissions are requested together at runtime; only when they are
        // granted is the image saved, otherwise a toast reports the denial.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        saveQrImage();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        ToastUtils.showShort(getString(R.string.storage_permission_not_granted));
                    }
                })
                .start();
    }

    /**
     * 保存二维码图片到sd卡
     */
    public final void saveQrImage() {
        try {
            // The name is built from the current time in milliseconds, as pic_<millis>.jpg, inside
            // a rice folder at the root of external storage.
            String imageName = "pic_" + System.currentTimeMillis() + ".jpg";
            String storePath = Environment.getExternalStorageDirectory().toString() + File.separator + "rice" + File.separator + imageName;
            File file = new File(storePath);
            // The rice folder and any missing parents are created on the first save.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // The cover view must hold a BitmapDrawable; the bitmap currently shown on screen is
            // what gets written.
            BitmapDrawable drawable = (BitmapDrawable) binding.cover.getDrawable();
            ImageSaver.saveBitmap(storePath, drawable.getBitmap(), 90);
            ToastUtils.showShort(getString(R.string.image_saved_to_phone));
            //通知媒体库更新
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));

        } catch (Exception e) {
        }

    }
}
