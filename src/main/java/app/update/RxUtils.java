/*
 * Builds reusable RxJava transformers for network calls. One runs work on the IO scheduler,
 * delivers on the main thread, retries and optionally binds to a lifecycle; the other unwraps
 * ApiResponse by its code. emptyTransformer and transformerFor are shorthands for composeWith.
 */
package app.update;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import app.api.ApiResponse;
import app.api.ApiException;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

public class RxUtils {

    public static <T> ObservableTransformer<T, T> emptyTransformer() {
        return composeWith(null, null);
    }

    public static <T> ObservableTransformer<T, T> transformerFor(LifecycleProvider lifecycle) {
        return composeWith(lifecycle, null);
    }

    public static <T> ObservableTransformer<T, T> composeWith(LifecycleProvider lifecycle, Object event) {
        // With no explicit event, an Activity or Fragment provider ends the stream at its DESTROY
        // event. Any other provider keeps a null event and falls back to bindToLifecycle below.
        if (event == null) {
            if (lifecycle instanceof Activity) {
                event = ActivityEvent.DESTROY;
            } else if (lifecycle instanceof Fragment) {
                event = FragmentEvent.DESTROY;
            }
        }

        final LifecycleProvider provider = lifecycle;
        final Object lifecycleEvent = event;
        // retry(2) resubscribes up to twice after an error, so a request runs at most three times
        // before onError reaches the subscriber.
        return upstream -> {
            // 线程切换
            Observable<T> observable = upstream
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    // 错误重试次数
                    .retry(2L);
            // 生命周期绑定
            if (provider != null) {
                observable = observable.compose(lifecycleEvent == null ?
                        provider.bindToLifecycle() : provider.bindUntilEvent(lifecycleEvent));
            }
            return observable;
        };
    }

    public static <T> ObservableTransformer<ApiResponse<T>, T> parseResponse() {
        return upstream -> upstream.flatMap(response -> {
            // Code "0" is success: the data is emitted once, then the stream completes. Null data
            // becomes a bare Object, because RxJava forbids null items.
            if ("0".equals(response.getCode())) {
                return Observable.<T>create(emitter -> {
                    try {
                        emitter.onNext(response.getData() == null ? (T) new Object() : response.getData());
                        emitter.onComplete();
                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                });
            }else if("2".equals(response.getCode())){
                // Code "2" clears the stored token and opens the login screen in a new task with
                // LOGIN_OUT set. It then fails the stream with an ApiException.
                SPUtils.getInstance().remove("TOKEN");
                Intent intent = new Intent();
                intent.setClassName(AppUtils.getAppPackageName(), "com.telnono.smart.rice.ui.login.LoginActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("LOGIN_OUT", 1);
                Utils.getApp().startActivity(intent);
                return Observable.<T>error(new ApiException(response.getCode(), "登录状态已超时，请重新登录"));
            } else {
                // Any other code fails with the server's own code and message.
                return Observable.<T>error(new ApiException(response.getCode(), response.getMessage()));
            }
        });
    }
}
