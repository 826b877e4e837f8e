package app.network;

import android.text.TextUtils;

import e.b.a.b.y;

import h.Interceptor;
import h.Request;
import h.Response;

import java.io.IOException;

public class TokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder = original.g();
        String token = y.a().f("TOKEN");
        // The sso-token step is skipped when the stored TOKEN is null or empty.
        if (!TextUtils.isEmpty(token)) {
            builder.a("sso-token", token); // 添加token
        }
        String contentType = original.c("Content-Type");
        // Only a Content-Type starting with application/x-www-form-urlencoded gets the
        // ";charset=utf-8" suffix.
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            builder.f("Content-Type");
            builder.a("Content-Type", contentType + ";charset=utf-8");
        }
        return chain.d(builder.b());
    }
}
