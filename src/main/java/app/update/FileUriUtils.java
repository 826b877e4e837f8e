package app.update;

import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * 获取 {@link Uri} 对象的帮助类，如 {@link #getUriForFile(File)}。
 */
public class FileUriUtils {
    /**
     * 获取 {@link File} 对象对应的 {@link Uri}
     */
    public static Uri getUriForFile(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = Utils.getApp().getPackageName() + ".utilcode.fileprovider";
            return FileProvider.getUriForFile(Utils.getApp(), authority, file);
        }

        return Uri.fromFile(file);
    }
}
