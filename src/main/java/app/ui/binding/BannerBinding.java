package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.telnono.smart.R;

/**
 * ViewBinding class for {@code included_banner.xml} — a {@link androidx.constraintlayout.widget.ConstraintLayout}
 * with a guideline, an image, a badge image and five text views.
 */
public final class BannerBinding implements ViewBinding {

    /**
     * The root and seven views are kept as fields. The guideline is only checked for presence.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageFilterView bannerImage;

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView statusText;

    /**
     * topGuideline is required by bind but not stored.
     */
    public BannerBinding(@NonNull ConstraintLayout root,
                          @NonNull Guideline topGuideline,
                          @NonNull ImageFilterView bannerImage,
                          @NonNull ImageView badgeImage,
                          @NonNull TextView titleText,
                          @NonNull TextView subtitleText,
                          @NonNull TextView priceText,
                          @NonNull TextView dateText,
                          @NonNull TextView statusText) {
        this.root = root;
        this.bannerImage = bannerImage;
        this.badgeImage = badgeImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.dateText = dateText;
        this.statusText = statusText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static BannerBinding bind(@NonNull View view) {
        int id;

        // Guideline is a View subclass, so findViewById can return it. A layout without
        // top_guideline fails here, before any image is looked up.
        id = R.id.top_guideline;
        Guideline topGuideline = view.findViewById(id);
        if (topGuideline == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.roundker;
        // The view under roundker must be an ImageFilterView, not a plain ImageView, or the
        // assignment throws ClassCastException.
        ImageFilterView bannerImage = view.findViewById(id);
        if (bannerImage == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.img_memorialday;
        ImageView badgeImage = view.findViewById(id);
        if (badgeImage == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.title;
        TextView titleText = view.findViewById(id);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.info;
        TextView subtitleText = view.findViewById(id);
        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.text_reply;
        TextView priceText = view.findViewById(id);
        if (priceText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.text_left_label;
        TextView dateText = view.findViewById(id);
        if (dateText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.text_top_msg;
        TextView statusText = view.findViewById(id);
        if (statusText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The root must be a ConstraintLayout. The cast runs only after all eight lookups have
        // succeeded.
        return new BannerBinding((ConstraintLayout) view, topGuideline, bannerImage, badgeImage,
                titleText, subtitleText, priceText, dateText, statusText);
    }

    /**
     * This class has no one-argument inflate. When attach is true, root must be non-null because
     * addView is called on it.
     */
    @NonNull
    public static BannerBinding inflate(@NonNull LayoutInflater inflater,
                                        @Nullable ViewGroup root,
                                        boolean attach) {
        // attachToRoot is false so the inflated banner, not root, is what bind receives.
        View view = inflater.inflate(R.layout.included_banner, root, false);
        if (attach) {
            root.addView(view);
        }
        return bind(view);
    }
}
