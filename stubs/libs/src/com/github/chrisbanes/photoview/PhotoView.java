// A stand-in for Chris Banes' PhotoView library (com.github.chrisbanes:PhotoView), which no package
// registry serves. PictureSelector bundles the same widget as com.luck.picture.lib.photoview.PhotoView,
// which does the work here.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Zoomable ImageView (pinch, double tap, drag) for layouts that name the PhotoView library's class.
 */
public class PhotoView extends com.luck.picture.lib.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
