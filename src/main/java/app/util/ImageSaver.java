/*
 * Writes a bitmap to a file path as JPEG at the given quality.
 */
package app.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {


    /**
     * Every failure is printed and swallowed, so callers cannot tell whether the file was written.
     * The finally block closes the stream after compress.
     */
    public static void saveBitmap(String filePath, Bitmap bitmap, int quality) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
