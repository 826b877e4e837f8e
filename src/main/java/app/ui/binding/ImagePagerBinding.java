/*
 * Exposes the root, one image, a label and a ViewPager2 from the image_pager layout. bind checks
 * six IDs in order: contact_group, image1, image2, image3, label and pager. It breaks out at the
 * first absent one and throws a NullPointerException carrying that view's resource name. The
 * constructor runs only after every lookup passes.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.telnono.smart.R;

public final class ImagePagerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Set from the image2 argument, which is the view under R.id.image2. bind still requires the
     * contact group, image1 and image3 to exist, but the constructor does not keep them.
     */
    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView label;

    @NonNull
    public final ViewPager2 pager;

    public ImagePagerBinding(@NonNull ConstraintLayout rootView, @NonNull Group contactGroup,
            @NonNull ImageView image1, @NonNull ImageView image2,
            @NonNull ImageView image3, @NonNull TextView label,
            @NonNull ViewPager2 pager) {
        this.rootView = rootView;
        this.image = image2;
        this.label = label;
        this.pager = pager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImagePagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImagePagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, and the root is added below only when attachToParent
        // is true. In that case parent must be non-null.
        View root = inflater.inflate(R.layout.image_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImagePagerBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block with id still set to the ID just
        // tried, which skips the constructor call.
        missingId: {
            id = R.id.contact_group;
            Group contactGroup = rootView.findViewById(id);
            if (contactGroup == null) {
                break missingId;
            }
            id = R.id.image1;
            ImageView image1 = rootView.findViewById(id);
            if (image1 == null) {
                break missingId;
            }
            id = R.id.image2;
            ImageView image2 = rootView.findViewById(id);
            if (image2 == null) {
                break missingId;
            }
            id = R.id.image3;
            ImageView image3 = rootView.findViewById(id);
            if (image3 == null) {
                break missingId;
            }
            id = R.id.label;
            TextView label = rootView.findViewById(id);
            if (label == null) {
                break missingId;
            }
            id = R.id.pager;
            ViewPager2 pager = rootView.findViewById(id);
            if (pager == null) {
                break missingId;
            }
            // Reached only when all six lookups succeed. A root that is not a ConstraintLayout
            // throws ClassCastException here instead of the missing-view error.
            return new ImagePagerBinding((ConstraintLayout) rootView, contactGroup, image1, image2, image3, label, pager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
