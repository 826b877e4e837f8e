/*
 * Supplies the Glide-backed ImageEngine that PictureSelectorHelper passes to the picture selector,
 * shared through one lazily created instance. Full-size images and grid thumbnails are loaded with
 * Glide.
 */
package app.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.telnono.smart.rice.R;

public class ImageLoader implements ImageEngine {

    public static ImageLoader instance;

    /**
     * The outer check skips the lock once the instance exists; the inner check, under the class
     * lock, keeps two threads that both saw null from each creating one.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }

        return instance;
    }

    /**
     * 加载图片
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView) {


        // Loads the URL at Glide's default size with no placeholder.
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {

    }

    public void loadAsGifImage(Context context, String url, ImageView imageView) {

    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {

        // Same as loadImage, but with the 200, 200 pair and the app_background colour applied.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .placeholder(R.color.app_background)
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {

    }
}
