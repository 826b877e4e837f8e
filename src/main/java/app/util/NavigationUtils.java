/*
 * Routes a target string either to the in-app web view or to an activity named by DicUtils. Web
 * view URLs always get a hideTitle flag, and they get the stored TOKEN only when the URL is https
 * on the same host as BASE_URL.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.telnono.smart.rice.ui.WebViewActivity;

import com.blankj.utilcode.util.SPUtils;

public class NavigationUtils {

    private static final String BASE_URL = "https://www.agri-portal.example";

    public static void navigate(String targetObj, Context context) {

        // Empty targets and "#" do nothing. Text starting with http or / is treated as a URL;
        // anything else is a module key, and an empty mapping for it opens nothing.
        if (!TextUtils.isEmpty(targetObj) && !targetObj.equals("#")) {
            Intent intent = new Intent();
            // 如果是链接 打开h5页面
            if (targetObj.startsWith("http") || targetObj.startsWith("/")) {
                openWebView(targetObj, context);
            } else {
                String targetClassName = DicUtils.getTargetClassName(targetObj);
                if (!TextUtils.isEmpty(targetClassName)) {
                    intent.setClassName(context, targetClassName);
                    context.startActivity(intent);
                }
            }
        }
    }

    public static void openWebView(String url, Context context) {
        if (url.startsWith("/")) {
            url = BASE_URL + url;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        //token
        String token = SPUtils.getInstance().getString("TOKEN");
        //参数拼接
        url = url + (url.contains("?") ? "&" : "?") + "hideTitle=true";
        // hideTitle is always appended first, so the token can be joined with &. For example,
        // "/a.html" becomes BASE_URL plus "/a.html?hideTitle=true" and then gains "&token=" and
        // the token.
        if (!TextUtils.isEmpty(token) && isBaseHost(url)) {
            url += "&token=" + token;

        }
        intent.putExtra("data", url);

        context.startActivity(intent);
    }

    private static boolean isBaseHost(String url) {
        Uri base = Uri.parse(BASE_URL);
        Uri target = Uri.parse(url);
        // Both the scheme and the host must match, so a plain http link or another host never
        // receives the token.
        return "https".equalsIgnoreCase(target.getScheme())
                && base.getHost().equalsIgnoreCase(target.getHost());
    }


}
