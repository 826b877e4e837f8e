/*
 * Observes API calls: on subscribe it can show a LoadingDialog, passes each value to onSuccess,
 * and on error or completion hides the dialog, with errors mapped to an ApiException whose message
 * appears as a short toast. Showing and hiding each run as a small Observable subscribed on the
 * Android main thread, with a no-argument ApiObserver, which has no dialog, as its subscriber.
 */
package ui.request;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ToastUtils;

import app.api.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;

import retrofit2.HttpException;

/**
 *    desc   : 主要功能展示Loading, 处理错误信息
 */
public class ApiObserver<T> implements Observer<T> {

    public FragmentManager fragmentManager;

    public LoadingDialog loadingDialog;

    public ApiObserver() {
    }

    public ApiObserver(FragmentActivity fragmentActivity) {
        this(fragmentActivity, true);
    }

    public ApiObserver(FragmentActivity fragmentActivity, boolean isShowLoading) {
        this(fragmentActivity == null ? null : fragmentActivity.getSupportFragmentManager(), isShowLoading);
    }

    public ApiObserver(FragmentManager fragmentManager,
                       boolean isShowLoading) {
        // The dialog and the manager are set only together, so a non-null loadingDialog implies a
        // non-null fragmentManager, which onSubscribe relies on.
        if (fragmentManager != null && isShowLoading) {
            this.loadingDialog = new LoadingDialog();
            this.fragmentManager = fragmentManager;
        }
    }

    /**
     * 显示加载对话框
     */
    private void showLoadingAsync(ObservableEmitter emitter) throws Exception {
        // Runs inside Observable.create on the AndroidSchedulers.mainThread() scheduler.
        loadingDialog.show(fragmentManager);
    }


    /**
     * 隐藏加载对话框
     */
    private void hideLoadingAsync(ObservableEmitter emitter) throws Exception {
        loadingDialog.dismissAllowingStateLoss();
    }

    /**
     * Maps failures to code "-1" with a fixed message per exception type; an ApiException passes
     * through unchanged and any other throwable keeps its own message, e.g. a
     * SocketTimeoutException becomes code "-1" with the timeout message.
     */
    public ApiException toApiException(Throwable t) {
        if (t instanceof ApiException) {
            return (ApiException) t;
        } if (t instanceof HttpException) {
            return new ApiException("-1", "请求失败");
        } else if (t instanceof ConnectException) {
            return new ApiException("-1", "连接失败");
        } else if (t instanceof SSLHandshakeException) {
            return new ApiException("-1", "证书验证失败");
        } else if (t instanceof ConnectTimeoutException) {
            return new ApiException("-1", "网络超时");
        } else if (t instanceof java.net.SocketTimeoutException) {
            return new ApiException("-1", "网络超时");
        } else {
            return new ApiException("-1", t.getMessage());
        }
    }

    /**
     * 显示错误信息
     */
    public void showError(ApiException e) {
        // Nothing is shown for a null exception or an empty message, such as an unmatched
        // throwable whose getMessage is null.
        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
            ToastUtils.showShort(e.getMessage());
        }
    }

    /**
     * 隐藏加载
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            // Wrapped in Observable.create so the dismissal runs on the main thread whatever
            // thread called; the subscriber is a no-dialog ApiObserver, so its own callbacks show
            // nothing.
            Observable.create(this::hideLoadingAsync)
                    .subscribeOn(AndroidSchedulers.mainThread()) // 执行线程
                    .subscribe(new ApiObserver<>());
        }
    }

    /**
     * 请求成功回调
     *
     * @param response 响应
     */
    public void onSuccess(T response) {

    }

    @Override
    public void onSubscribe(Disposable d) {
        // Loading is shown only when a dialog was created and fragmentManager.isStateSaved() is false.
        if (loadingDialog != null && !fragmentManager.isStateSaved()) {
            Observable.create(this::showLoadingAsync)
                    .subscribeOn(AndroidSchedulers.mainThread()) // 执行线程
                    .subscribe(new ApiObserver<>());
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // The dialog is hidden before the error toast appears.
        hideLoading();
        showError(toApiException(e));
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
        hideLoading();
    }
}
