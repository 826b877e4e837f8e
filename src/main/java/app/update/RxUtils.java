package app.update;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import e.b.a.b.d_2;
import e.b.a.b.f0;
import e.b.a.b.y;
import app.api.ApiResponse;
import app.api.ApiException;
import e.j.a.b_2;
import e.j.a.f.a_2;

import f.a.l;
import f.a.r;

public class RxUtils {

    public static <T> r<T, T> emptyTransformer() {
        return composeWith(null, null);
    }

    public static <T> r<T, T> transformerFor(b_2 lifecycle) {
        return composeWith(lifecycle, null);
    }

    public static <T> r<T, T> composeWith(b_2 lifecycle, Object event) {
        if (event == null) {
            if (lifecycle instanceof Activity) {
                event = a_2.DESTROY;
            } else if (lifecycle instanceof Fragment) {
                event = e.j.a.f.b_2.DESTROY;
            }
        }

        final b_2 provider = lifecycle;
        final Object lifecycleEvent = event;
        return upstream -> {
            // 线程切换
            l<T> observable = upstream
                    .subscribeOn(f.a.f0.a_2.b())
                    .unsubscribeOn(f.a.f0.a_2.b())
                    .observeOn(f.a.x.b.a_2.a())
                    // 错误重试次数
                    .retry(2L);
            // 生命周期绑定
            if (provider != null) {
                observable = observable.compose(lifecycleEvent == null ?
                        provider.f() : provider.e(lifecycleEvent));
            }
            return observable;
        };
    }

    public static <T> r<ApiResponse<T>, T> parseResponse() {
        return upstream -> upstream.flatMap(response -> {
            if ("0".equals(response.getCode())) {
                return l.<T>create(emitter -> {
                    try {
                        emitter.onNext(response.getData() == null ? (T) new Object() : response.getData());
                        emitter.onComplete();
                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                });
            }else if("2".equals(response.getCode())){
                y.a().m("TOKEN");
                Intent intent = new Intent();
                intent.setClassName(d_2.b(), "com.telnono.smart.rice.ui.login.LoginActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("LOGIN_OUT", 1);
                f0.a().startActivity(intent);
                return l.<T>error(new ApiException(response.getCode(), "登录状态已超时，请重新登录"));
            } else {
                return l.<T>error(new ApiException(response.getCode(), response.getMessage()));
            }
        });
    }
}
