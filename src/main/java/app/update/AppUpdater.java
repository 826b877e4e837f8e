/*
 * Checks a version endpoint for a newer release and, when one exists, offers it in a dialog that
 * downloads and installs the package. checkUpdate posts the local version code and package name,
 * takes the first returned record and compares its dotted version against the local code.
 * Confirming calls downloadApk, which reuses a cached file if present. Otherwise downloadApk
 * queues the file with DownloadManager and watches the downloads provider to drive an optional
 * progress dialog and install on success. A forced update makes the dialog non-dismissable and
 * exits the app if the user cancels.
 */
package app.update;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonObject;
import com.telnono.smart.common.R;

import app.api.ApiResponse;
import app.api.ApiService;
import app.api.RetrofitClient;
import app.ui.dialog.MessageDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class AppUpdater {

    public static void checkUpdateFromActivity(FragmentActivity activity, final boolean notifyIfLatest) {
        checkUpdate(activity, activity.getSupportFragmentManager(), notifyIfLatest);
    }

    public static void checkUpdate(final Context context, final FragmentManager fragManager, final boolean notifyIfLatest) {
        // The body carries the local version code, package name and an app type of 1. The system
        // property rice.update.url, when set, replaces ApiService.CHECK_VERSION_URL as the
        // endpoint.
        JSONObject json = new JSONObject();
        // Local version code, compared below against a number built from the server's dotted
        // version string.
        final int localVC = AppUtils.getAppVersionCode();
        try {
            json.put("version_code", localVC);
            json.put("app_package_name", AppUtils.getAppPackageName());
            json.put("app_type", 1);
        } catch (Exception e) {
            // A failed put only prints the trace; the request is still sent with whatever fields
            // were added.
            e.printStackTrace();
        }
        // 发起异步请求检测是否有新版本更新
        RetrofitClient.getApi(ApiService.class)
                .checkVersion(System.getProperty("rice.update.url", ApiService.CHECK_VERSION_URL), json.toString())
                .compose(RxUtils.<ApiResponse<List<JsonObject>>>emptyTransformer())
                .subscribe(new Observer<ApiResponse<List<JsonObject>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApiResponse<List<JsonObject>> listApiResponse) {
                        // Only the first record is considered. An empty or missing list means no
                        // update, and the toast appears only when the caller asked for it.
                        if (listApiResponse.getData() != null && listApiResponse.getData().size() > 0) {
                            JsonObject param = listApiResponse.getData().get(0);
                            String verNum = param.get("version_number").getAsString();
                            boolean forceUpdate = param.get("is_forced").getAsInt() == 1;
                            String[] verInfos = verNum.split("\\.");
                            // Packs major.minor.patch into one integer for comparison with the
                            // local code, e.g. "1.2.3" gives 1*10000 + 2*100 + 3 = 10203.
                            int vc = Integer.parseInt(verInfos[0]) * 10000
                                    + Integer.parseInt(verInfos[1]) * 100
                                    + Integer.parseInt(verInfos[2]);
                            // A server version equal to or below the local code shows nothing,
                            // even when notifyIfLatest is set.
                            if (vc > localVC) { // 有新版本
                                String verDesc = param.get("version_desc").getAsString();
                                final String apkUrl = param.get("app_package_url").getAsString();
                                // 弹出是否更新提示框
                                MessageDialog msgDialog = new MessageDialog();
                                msgDialog.setTitle(Utils.getApp().getString(R.string.upgrade_notice));
                                // The version description is rendered as HTML.
                                msgDialog.setMessage(Html.fromHtml(verDesc));
                                msgDialog.setCancelAction(new MessageDialog.ActionCallback() {
                                    @Override
                                    public void call() {
                                        // Cancelling a forced update exits the app; cancelling an
                                        // optional one does nothing further here.
                                        if (forceUpdate) {
                                            AppUtils.exitApp();
                                        }
                                    }
                                });
                                msgDialog.setConfirmAction(new MessageDialog.ActionCallback() {
                                    @Override
                                    public void call() {
                                        // 下载新版本
                                        downloadApk(context, apkUrl, forceUpdate);
                                    }
                                });
                                // Forced updates cannot be dismissed by back or outside taps,
                                // leaving only the dialog's two actions.
                                msgDialog.setCancelable(!forceUpdate); // 是否强制更新，不可手动关闭对话框
                                msgDialog.show(fragManager);
                            }
                        } else {
                            // 当前版本已经是最新的
                            if (notifyIfLatest) {
                                ToastUtils.showShort(R.string.last_version_notice);
                            }
                        }
                    }

                    // Failures of the check, after the two retries added by
                    // RxUtils.emptyTransformer, are ignored, so the user sees nothing.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Saves to the app's external cache under the last path segment of apkUrl, then installs. The
     * substring keeps the leading slash, e.g. ".../v2/app.apk" gives "/app.apk", which File still
     * joins under the cache directory.
     */
    public static void downloadApk(Context context, final String apkUrl, boolean isForceUpgrade) {
        // 若已存在 apk 则直接安装
        final File apkFile =
                new File(Utils.getApp().getExternalCacheDir(), apkUrl.substring(apkUrl.lastIndexOf("/")));
        // A file already at that path is installed straight away, skipping the download.
        if (apkFile.exists()) {
            AppUtils.installApp(apkFile);
            return;
        }
        // 显示下载进度
        ProgressBar progressBar = null;
        TextView progressText = null;
        // Only forced upgrades get a non-cancelable progress dialog. Otherwise finalTv and finalPb
        // stay null and no progress is shown.
        if (isForceUpgrade) {
            AlertDialog dialog =
                    new AlertDialog.Builder(context)
                            .setView(R.layout.dialog_upgrade_progress)
                            .setCancelable(false)
                            .show();

            // A transparent window background lets the inflated layout supply its own background.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressText = dialog.findViewById(R.id.tv_progress);
            progressBar = dialog.findViewById(R.id.pb_upgrade);
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        request.setDestinationUri(Uri.fromFile(apkFile));
        final DownloadManager downloadManager =
                (DownloadManager) Utils.getApp().getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns the id used below to pick this download out of the provider's rows.
        final long downloadId = downloadManager.enqueue(request);

        // 注册监听器
        Uri uri = Uri.parse("content://downloads/my_downloads");
        final TextView finalTv = progressText;
        final ProgressBar finalPb = progressBar;
        final ContentResolver resolver = Utils.getApp().getContentResolver();
        // Observes the whole downloads provider including descendants, so onChange fires for any
        // download change and the query filters to this id. With a null handler the callback is
        // not routed to the main thread, so view updates are posted to the views.
        resolver.registerContentObserver(
                uri,
                true,
                new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange) {
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(downloadId);
                        Cursor cursor = downloadManager.query(query);
                        if (cursor != null && cursor.moveToFirst()) {
                            int status =
                                    cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                            long totalBytes =
                                    cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            final long soFarBytes =
                                    cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            // Percentage from bytes, e.g. 512 of 2048 bytes gives 25.
                            int progress = (int) (soFarBytes * 100 / totalBytes);
                            if (finalTv != null) {
                                finalTv.post(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                finalTv.setText(String.format("%d%%", progress));
                                            }
                                        });
                            }
                            if (finalPb != null) {
                                finalPb.post(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                finalPb.setProgress(progress);
                                            }
                                        });
                            }
                            // 处理下载结果
                            switch (status) {
                                case DownloadManager.STATUS_SUCCESSFUL:
                                    // 安装 apk
                                    AppUtils.installApp(apkFile);
                                    // Unregistering on success or failure stops the observer;
                                    // other statuses, such as running or paused, keep it
                                    // listening.
                                    resolver.unregisterContentObserver(this);
                                    break;
                                case DownloadManager.STATUS_FAILED:
                                    if (finalTv != null) {
                                        finalTv.post(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        finalTv.setText(R.string.download_failed);
                                                    }
                                                });
                                    }
                                    resolver.unregisterContentObserver(this);
                                    ToastUtils.showShort(R.string.download_failed);
                                    break;
                                default:
                                    break;
                            }
                            // The cursor is closed on every path that obtained one.
                            cursor.close();
                        } else if (cursor != null) {
                            cursor.close();
                        }
                    }
                });
    }
}
