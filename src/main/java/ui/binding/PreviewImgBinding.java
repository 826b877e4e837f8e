package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.github.chrisbanes.photoview.PhotoView;
import com.telnono.smart.common.R;

import androidx.viewbinding.ViewBinding;

/**
 * Binds the image preview item layout: a RelativeLayout root with a progress bar and a zoomable
 * PhotoView. inflate creates the tree and passes it to bind, which finds both children by ID and
 * throws naming the first one missing.
 */
public final class PreviewImgBinding implements ViewBinding {
    public final RelativeLayout root;

    public final ProgressBar progressBar;

    public final PhotoView photoView;

    public PreviewImgBinding(RelativeLayout root, ProgressBar progressBar, PhotoView photoView) {
        this.root = root;
        this.progressBar = progressBar;
        this.photoView = photoView;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static PreviewImgBinding inflate(LayoutInflater inflater, ViewGroup container,
            boolean attachToParent) {
        // Inflated unattached; the container is added to only when attachToParent is true.
        View root = inflater.inflate(R.layout.adapter_preview_img, container, false);
        if (attachToParent) {
            container.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PreviewImgBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup so a break leaves the missing view's ID; the
        // progress bar is checked first, so if both are absent pb_loading is the one reported.
        missingId: {
            id = R.id.pb_loading;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.photo_view;
            PhotoView photoView = rootView.findViewById(id);
            if (photoView == null) {
                break missingId;
            }

            // Requires a RelativeLayout root.
            return new PreviewImgBinding((RelativeLayout) rootView, progressBar, photoView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
