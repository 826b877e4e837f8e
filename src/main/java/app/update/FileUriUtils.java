package app.update;

import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import e.b.a.b.f0;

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
            String authority = f0.a().getPackageName() + ".utilcode.fileprovider";
            return FileProvider.e(f0.a(), authority, file);
        }

        return Uri.fromFile(file);
    }
}
