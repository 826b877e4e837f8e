/*
 * Downloads a PDF whose URL arrives in the "data" extra and shows it inside a document reader
 * view, with share and favorite buttons. Once storage permission is granted, the file downloads at
 * once if the reader engine is ready. Otherwise the engine is downloaded and initialized, and its
 * onViewInitFinished callback, implemented here, continues by downloading or opening the file. The
 * URL's id and title query parameters drive the favorite requests, while the part before '?' is
 * what gets downloaded and shared. localFilePath links the finished download to openPdfViewer.
 */
package com.telnono.smart.rice.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.smtt.sdk.TbsReaderView;
import com.telnono.smart.rice.R;
import com.telnono.smart.viewbinding.BindingActivity;

import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;
import com.yanzhenjie.permission.runtime.Permission;

import app.api.ApiException;
import app.api.RetrofitClient;
import ui.request.ApiObserver;
import app.ui.binding.ProgressImageBinding;
import app.ui.fragment.ReaderCallbacks;
import app.network.ApiService;
import app.update.RxUtils;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PdfDetailActivity extends BindingActivity<ProgressImageBinding> implements QbSdk.PreInitCallback {
    /**
     * Full URL including its query. id and title are read from it, and everything from '?' on is
     * stripped for download and share.
     */
    public String pdfUrl;
    /**
     * Set only after the file has been fully written. onViewInitFinished uses it to choose between
     * opening and downloading.
     */
    public String localFilePath;
    public TbsReaderView readerView;
    /**
     * Local copy of the favorite state, set by loadFavoriteState and inverted by toggleFavorite.
     */
    public boolean favorited;

    @Override
    public void initViews() {
        pdfUrl = getIntent().getStringExtra("data");
        // Nothing is downloaded until storage permission is granted. A denial shows a toast and
        // leaves the progress view showing.
        com.yanzhenjie.permission.AndPermission.with(this).runtime().permission(Permission.Group.STORAGE)
                .onGranted(data -> onStoragePermissionGranted(data))
                .onDenied(data -> onStoragePermissionDenied(data))
                .start();
        binding.shareButton.setOnClickListener(view -> onShareClick(view));
        binding.collectButton.setOnClickListener(view -> onFavoriteClick(view));
        // The favorite state is fetched independently of the permission request and the download.
        loadFavoriteState();
    }

    @Override
    public ProgressImageBinding createBinding(LayoutInflater inflater) {
        return ProgressImageBinding.inflate(inflater);
    }

    private void onShareClick(View v) {
        sharePdfUrl();
    }

    private void onFavoriteClick(View v) {
        toggleFavorite();
    }

    private void onStoragePermissionGranted(List data) {
        // When getIsInitX5Environment() is true the file downloads directly. Otherwise the reader
        // engine is set up first, and onViewInitFinished() downloads afterwards.
        if (QbSdk.getIsInitX5Environment()) {
            downloadPdf();
        } else {
            initPdfEngine(this);
        }
    }

    private void onStoragePermissionDenied(List data) {
        ToastUtils.showShort(getString(R.string.has_no_permission));
    }

    public final void loadFavoriteState() {
        // The report id comes from the URL's query, e.g. path/report.pdf?id=7 gives "7". The type
        // value 1 is the same one toggleFavorite sends.
        String id = Uri.parse(pdfUrl).getQueryParameter("id");
        JsonObject data = new JsonObject();
        data.addProperty("reportId", id);
        data.addProperty("type", 1);
        ((ApiService) RetrofitClient.getBaseApi()).isCollected(data.toString())
                .compose(RxUtils.transformerFor(this))
                .compose(RxUtils.parseResponse())
                .subscribe(new ApiObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data) {
                        favorited = data;
                        binding.collectButton.setImageResource(favorited ? R.drawable.ic_fav_collect : R.drawable.ic_fav_not_collect);
                    }
                });
    }

    /**
     * The same addCollect request is sent whether or not the item is favorited. On success the
     * local flag is inverted, and the icon and toast follow the new value.
     */
    public final void toggleFavorite() {
        Uri uri = Uri.parse(pdfUrl);
        String title = uri.getQueryParameter("title");
        String collectedId = uri.getQueryParameter("id");
        ((ApiService) RetrofitClient.getBaseApi()).addCollect(title, 1, collectedId, pdfUrl)
                .compose(RxUtils.transformerFor(this))
                .compose(RxUtils.parseResponse())
                .subscribe(new ApiObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        favorited = !favorited;
                        binding.collectButton.setImageResource(favorited ? R.drawable.ic_fav_collect : R.drawable.ic_fav_not_collect);
                        ToastUtils.showShort(getString(favorited ? R.string.collect_success : R.string.collect_cancel));
                    }
                });
    }

    public final void sharePdfUrl() {
        // Only the text before the first '?' is shared, so path/report.pdf?id=7 becomes
        // path/report.pdf. A URL without '?' is shared whole.
        String url = pdfUrl.split("\\?")[0];
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        shareIntent = Intent.createChooser(shareIntent, "share");
        startActivity(shareIntent);
    }

    public final void downloadPdf() {
        // Downloads the same query-free URL that sharePdfUrl shares.
        String url = pdfUrl.split("\\?")[0];
        ((ApiService) RetrofitClient.getBaseApi()).downloadFile(url)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<ResponseBody>() {
                    // No observeOn is applied to this request, so this and onSuccess run off the
                    // main thread. For that reason the progress view is hidden through
                    // runOnUiThread.
                    @Override
                    public void showError(ApiException e) {
                        runOnUiThread(() -> hideProgress());
                        ToastUtils.showShort(getString(R.string.download_failed));
                    }

                    @Override
                    public void onSuccess(ResponseBody data) {
                        // Save the downloaded body into the external cache under its original file name
                        File file = new File(getExternalCacheDir(), url.substring(url.lastIndexOf("/") + 1));
                        // Both streams are closed either way. On an I/O error the trace is printed
                        // and the failure shown as for a failed request; the viewer is not opened.
                        try (InputStream bis = data.byteStream();
                             OutputStream fos = new FileOutputStream(file)) {
                            // Copies the body in 2 KB chunks until read returns -1 at the end of
                            // the stream.
                            byte[] buf = new byte[2048];
                            int len;
                            while ((len = bis.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            showError(toApiException(ex));
                            return;
                        }
                        // The path is stored before the viewer opens because openPdfViewer reads
                        // the field, and onViewInitFinished checks it too.
                        localFilePath = file.getAbsolutePath();
                        runOnUiThread(() -> openPdfViewer());
                    }

                    private void hideProgress() {
                        binding.progressView.setVisibility(View.GONE);
                    }

                    private void openPdfViewer() {
                        // Calls the activity's method, which this inner method of the same name
                        // would otherwise shadow.
                        PdfDetailActivity.this.openPdfViewer();
                    }
                });
    }

    /**
     * The onInstallFinish() callback hands listener to QbSdk.initX5Environment, which links engine
     * setup to this activity's onViewInitFinished().
     */
    public final void initPdfEngine(QbSdk.PreInitCallback listener) {
        // Lets the engine download run without Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true);
        Map<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadProgress(int i) {
            }

            @Override
            public void onDownloadFinish(int i) {
            }

            @Override
            public void onInstallFinish(int i) {
                QbSdk.initX5Environment(activity, listener);
            }
        });
        // Starts fetching the engine. The listener set above continues once it is installed.
        TbsDownloader.startDownload(this);
    }

    @Override
    public void onCoreInitFinished() {
    }

    @Override
    public void onViewInitFinished(boolean iOk) {
        // A failed init does nothing further: the progress view stays and no file is fetched.
        if (iOk) {
            // A file already downloaded is opened directly instead of being fetched again.
            if (localFilePath != null)
                openPdfViewer();
            else downloadPdf();
        }
    }

    public final void openPdfViewer() {
        Bundle readerArgs = new Bundle();
        readerArgs.putString("filePath", localFilePath);
        // The reader gets the external cache directory as its temporary path.
        readerArgs.putString("tempPath", getExternalCacheDir().getAbsolutePath());
        // The extension is the text after the last dot, so report.pdf gives pdf. It is what
        // preOpen is asked about below.
        String ext = localFilePath.substring(localFilePath.lastIndexOf(".") + 1);
        // The progress view is hidden before the reader is added, whether or not the file then
        // opens.
        binding.progressView.setVisibility(View.GONE);
        readerView = new TbsReaderView(activity, ReaderCallbacks.INSTANCE);
        binding.readerContainer.addView(readerView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The bundle is passed only when preOpen(ext, false) returns true. Otherwise the container
        // stays empty with the progress view hidden.
        if (readerView.preOpen(ext, false)) {
            readerView.openFile(readerArgs);
        }
    }

    @Override
    public void onDestroy() {
        if (readerView != null) {
            // The reader is stopped before super.onDestroy, and the field is cleared.
            readerView.onStop();
            readerView = null;
        }
        super.onDestroy();
    }
}
