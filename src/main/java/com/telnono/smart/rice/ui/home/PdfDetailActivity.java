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

import e.e.c.o;
import e.h.a.b.d_2;
import e.h.a.b.l;
import e.h.a.b.n;
import e.l.a.j.e_2;

import app.api.ApiException;
import app.api.RetrofitClient;
import ui.request.ApiObserver;
import app.ui.binding.ProgressImageBinding;
import app.ui.fragment.ReaderCallbacks;
import app.network.ApiService;
import app.update.RxUtils;

import h.j0;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the document at the "data" URL. Its id and title query parameters drive favouriting. The
 * part before "?" is used for download and sharing.
 */
public class PdfDetailActivity extends BindingActivity<ProgressImageBinding> implements e.h.a.b.d_2.d_3 {
    public String pdfUrl;
    public String localFilePath;
    public TbsReaderView readerView;
    public boolean favorited;

    @Override
    public void initViews() {
        pdfUrl = getIntent().getStringExtra("data");
        e.l.a.b_2.b(this).a().a(e_2.b)
                .c(data -> onStoragePermissionGranted(data))
                .d(data -> onStoragePermissionDenied(data))
                .start();
        binding.shareButton.setOnClickListener(view -> onShareClick(view));
        binding.collectButton.setOnClickListener(view -> onFavoriteClick(view));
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
        // When O() is true the file downloads directly. Otherwise the reader engine is set up
        // first, and g() downloads afterwards.
        if (e.h.a.b.d_2.O()) {
            downloadPdf();
        } else {
            initPdfEngine(this);
        }
    }

    private void onStoragePermissionDenied(List data) {
        ToastUtils.t(getString(R.string.has_no_permission));
    }

    public final void loadFavoriteState() {
        // getQueryParameter returns null if the URL has no id.
        String id = Uri.parse(pdfUrl).getQueryParameter("id");
        o data = new o();
        data.l("reportId", id);
        // The type must match the 1 that toggleFavorite sends to addCollect.
        data.k("type", 1);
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
     * Each successful call flips the local flag and icon; the response body is not read.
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
                        ToastUtils.t(getString(favorited ? R.string.collect_success : R.string.collect_cancel));
                    }
                });
    }

    public final void sharePdfUrl() {
        // Drops the query string: "host/a/report.pdf?id=3" becomes "host/a/report.pdf".
        String url = pdfUrl.split("\\?")[0];
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        shareIntent = Intent.createChooser(shareIntent, "share");
        startActivity(shareIntent);
    }

    public final void downloadPdf() {
        // There is no observeOn here, so the callbacks touch views only through runOnUiThread.
        String url = pdfUrl.split("\\?")[0];
        ((ApiService) RetrofitClient.getBaseApi()).downloadFile(url)
                .subscribeOn(f.a.f0.a_2.b())
                .compose(e(e.j.a.f.a_2.DESTROY))
                .subscribe(new ApiObserver<j0>() {
                    @Override
                    public void showError(ApiException e) {
                        runOnUiThread(() -> hideProgress());
                        ToastUtils.t(getString(R.string.download_failed));
                    }

                    @Override
                    public void onSuccess(j0 data) {
                        // Save the downloaded body into the external cache under its original file name
                        File file = new File(getExternalCacheDir(), url.substring(url.lastIndexOf("/") + 1));
                        // On an I/O error the trace is printed, and the path is still recorded and
                        // the viewer opened.
                        try {
                            InputStream bis = data.byteStream();
                            OutputStream fos = new FileOutputStream(file);
                            // Copies the body in 2048-byte chunks until read returns -1.
                            byte[] buf = new byte[2048];
                            int len;
                            while ((len = bis.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                            }
                            bis.close();
                            fos.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        localFilePath = file.getAbsolutePath();
                        runOnUiThread(() -> openPdfViewer());
                    }

                    private void hideProgress() {
                        binding.progressView.setVisibility(View.GONE);
                    }

                    private void openPdfViewer() {
                        PdfDetailActivity.this.openPdfViewer();
                    }
                });
    }

    /**
     * The b() callback hands listener to d_2.Q, which links engine setup to this activity's g().
     */
    public final void initPdfEngine(e.h.a.b.d_2.d_3 listener) {
        e.h.a.b.d_2.V(true);
        Map<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        e.h.a.b.d_2.X(new n() {
            @Override
            public void c(int i) {
            }

            @Override
            public void a(int i) {
            }

            @Override
            public void b(int i) {
                e.h.a.b.d_2.Q(activity, listener);
            }
        });
        l.M(this);
    }

    @Override
    public void p() {
    }

    /**
     * A false result does nothing. A true result opens an existing download, or starts one that
     * opens on success.
     */
    @Override
    public void g(boolean iOk) {
        if (iOk) {
            if (localFilePath != null)
                openPdfViewer();
            else downloadPdf();
        }
    }

    /**
     * Requires localFilePath to be set. The extension is the text after the last dot: "report.pdf"
     * gives "pdf".
     */
    public final void openPdfViewer() {
        Bundle bs2 = new Bundle();
        bs2.putString("filePath", localFilePath);
        bs2.putString("tempPath", getExternalCacheDir().getAbsolutePath());
        String ext = localFilePath.substring(localFilePath.lastIndexOf(".") + 1);
        binding.progressView.setVisibility(View.GONE);
        readerView = new TbsReaderView(activity, ReaderCallbacks.INSTANCE);
        binding.readerContainer.addView(readerView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The bundle is passed only when f(ext, false) returns true. Otherwise the container stays
        // empty with the progress view hidden.
        if (readerView.f(ext, false)) {
            readerView.e(bs2);
        }
    }

    @Override
    public void onDestroy() {
        // The reader is released before super.onDestroy, and the field is cleared so it is not
        // reused.
        if (readerView != null) {
            readerView.d();
            readerView = null;
        }
        super.onDestroy();
    }
}
