package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewpager2.widget.ViewPager2;

import com.telnono.smart.common.R;

import androidx.viewbinding.ViewBinding;

public final class PreviewPhotoBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageFilterView closeImage;

    @NonNull
    public final TextView indexText;

    @NonNull
    public final ViewPager2 pager;

    /**
     * Parameters keep the layout's ID names while the fields use shorter ones: ivImgClose goes to
     * closeImage, tvImgIndex to indexText, vpPreviewPhoto to pager.
     */
    public PreviewPhotoBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageFilterView ivImgClose, @NonNull TextView tvImgIndex,
            @NonNull ViewPager2 vpPreviewPhoto) {
        this.rootView = rootView;
        this.closeImage = ivImgClose;
        this.indexText = tvImgIndex;
        this.pager = vpPreviewPhoto;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PreviewPhotoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is @Nullable and used for layout parameters; attaching is a separate addView that
        // needs parent to be non-null.
        View root = inflater.inflate(R.layout.dialog_preview_img, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PreviewPhotoBinding bind(@NonNull View rootView) {
        int id;
        // Each step records its ID in id before the lookup, so the exception names the first
        // missing view.
        missingId: {
            id = R.id.ivImgClose;
            ImageFilterView ivImgClose = rootView.findViewById(id);
            if (ivImgClose == null) {
                break missingId;
            }

            id = R.id.tvImgIndex;
            TextView tvImgIndex = rootView.findViewById(id);
            if (tvImgIndex == null) {
                break missingId;
            }

            id = R.id.vpPreviewPhoto;
            ViewPager2 vpPreviewPhoto = rootView.findViewById(id);
            if (vpPreviewPhoto == null) {
                break missingId;
            }

            // Requires the layout root to be a RelativeLayout.
            return new PreviewPhotoBinding((RelativeLayout) rootView, ivImgClose, tvImgIndex,
                    vpPreviewPhoto);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
