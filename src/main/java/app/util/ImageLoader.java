package app.util;

import android.content.Context;
import android.widget.ImageView;

import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.telnono.smart.rice.R;

/**
 * Media loader handed to the picture selector.
 */
public class ImageLoader implements e.g.a.a.u0.a_2 {

    public static ImageLoader instance;

    /**
     * Created on the first call and reused afterwards.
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
    public void a(Context context, String url, ImageView imageView) {


        // Loads the url as given, with no size or placeholder set.
        e.c.a.b_2.t(context).t(url).v0(imageView);
    }

    @Override
    public void c(Context context, String url, ImageView imageView) {

    }

    @Override
    public void e(Context context, String url, ImageView imageView) {

    }

    @Override
    public void d(Context context, String url, ImageView imageView) {

        // Same as a, but with the 200, 200 pair and the app_background colour applied.
        e.c.a.b_2.t(context)
                .t(url)
                .T(200, 200)
                .c()
                .U(R.color.app_background)
                .v0(imageView);
    }

    @Override
    public void b(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, e.g.a.a.y0.e_2 callback) {

    }
}
