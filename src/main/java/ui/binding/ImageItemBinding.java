package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;

import com.telnono.smart.common.R;

import androidx.viewbinding.ViewBinding;

/**
 * Binds the image adapter item, whose layout is a single ImageFilterView; bind uses that root view
 * both as the root and as the image field.
 */
public final class ImageItemBinding implements ViewBinding {
    public final ImageFilterView root;

    public final ImageFilterView image;

    public ImageItemBinding(ImageFilterView root, ImageFilterView image) {
        this.root = root;
        this.image = image;
    }

    @Override
    public ImageFilterView getRoot() {
        return root;
    }

    @NonNull
    public static ImageItemBinding inflate(LayoutInflater inflater, ViewGroup container,
            boolean attachToParent) {
        // Inflated unattached; addView runs only when attachToParent is true.
        View root = inflater.inflate(R.layout.adapter_image, container, false);
        if (attachToParent) {
            container.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageItemBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // No child lookup is done: the root itself is cast, so the layout's root must be an
        // ImageFilterView or a ClassCastException follows.
        ImageFilterView image = (ImageFilterView) rootView;
        return new ImageItemBinding((ImageFilterView) rootView, image);
    }
}
