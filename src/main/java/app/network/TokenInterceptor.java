/*
 * Rewrites each outgoing OkHttp request, attaching the stored token and adding a charset to
 * form-encoded content types.
 */
package app.network;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class TokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder = original.newBuilder();
        // Read on every request, so a newly saved or cleared token applies to the next call; null
        // or empty adds no header.
        String token = SPUtils.getInstance().getString("TOKEN");
        if (!TextUtils.isEmpty(token)) {
            builder.addHeader("sso-token", token); // 添加token
        }
        // Removing first keeps a single Content-Type; for example,
        // application/x-www-form-urlencoded becomes
        // application/x-www-form-urlencoded;charset=utf-8, and other types pass unchanged.
        String contentType = original.header("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            builder.removeHeader("Content-Type");
            builder.addHeader("Content-Type", contentType + ";charset=utf-8");
        }
        return chain.proceed(builder.build());
    }
}
