/*
 * Wraps the view tree inflated from included_grid_images in typed references to four
 * ImageFilterView tiles and four TextView labels. bind looks them up by ID in a fixed order,
 * images first, and throws a NullPointerException naming the first missing ID. It then casts the
 * root to ConstraintLayout and passes all nine to the constructor, which stores each one. inflate
 * inflates the layout detached, optionally adds it to the given parent, and binds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telnono.smart.R;

/**
 * {@link ViewBinding} class for {@code included_grid_images.xml} — four
 * {@link androidx.constraintlayout.utils.widget.ImageFilterView} tiles and four
 * {@link android.widget.TextView} labels.
 */
public final class GridImageBinding implements ViewBinding {

    /**
     * Comes from the view given to bind; a root that is not a ConstraintLayout throws
     * ClassCastException after all eight lookups.
     */
    @NonNull
    public final ConstraintLayout root;

    /**
     * The photo fields map to IDs photo_one, roundker_si, baby and baby_si in that order. The
     * label fields map to photo_label_one, text_real, text_top_preview and text_top_forward.
     */
    public final ImageFilterView photoOne;
    public final ImageFilterView photoTwo;
    public final ImageFilterView photoThree;
    public final ImageFilterView photoFour;
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;
    public final TextView labelFour;

    /**
     * Every argument becomes a field, so each view bind finds is kept and reachable by callers.
     */
    public GridImageBinding(@NonNull ConstraintLayout root,
                             @NonNull ImageFilterView photoOne,
                             @NonNull ImageFilterView photoTwo,
                             @NonNull ImageFilterView photoThree,
                             @NonNull ImageFilterView photoFour,
                             @NonNull TextView labelOne,
                             @NonNull TextView labelTwo,
                             @NonNull TextView labelThree,
                             @NonNull TextView labelFour) {
        this.root = root;
        this.photoOne = photoOne;
        this.photoTwo = photoTwo;
        this.photoThree = photoThree;
        this.photoFour = photoFour;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static GridImageBinding bind(@NonNull View view) {
        // The current ID is kept here so the exception message names the lookup that failed.
        int id;

        // The four image lookups all come before any label lookup, so a layout missing both a tile
        // and a label reports the tile.
        id = R.id.photo_one;
        ImageFilterView photoOne = view.findViewById(id);
        if (photoOne == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // A view under roundker_si that is not an ImageFilterView throws ClassCastException at
        // this assignment instead of the NullPointerException below.
        id = R.id.roundker_si;
        ImageFilterView photoTwo = view.findViewById(id);
        if (photoTwo == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.baby;
        ImageFilterView photoThree = view.findViewById(id);
        if (photoThree == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.baby_si;
        ImageFilterView photoFour = view.findViewById(id);
        if (photoFour == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.photo_label_one;
        TextView labelOne = view.findViewById(id);
        if (labelOne == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.text_real;
        TextView labelTwo = view.findViewById(id);
        if (labelTwo == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.text_top_preview;
        TextView labelThree = view.findViewById(id);
        if (labelThree == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.text_top_forward;
        TextView labelFour = view.findViewById(id);
        if (labelFour == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The pairs of four same-typed arguments are matched to fields by position alone, so this
        // order must mirror the constructor exactly or tiles and labels will be silently swapped.
        return new GridImageBinding((ConstraintLayout) view, photoOne, photoTwo, photoThree,
                photoFour, labelOne, labelTwo, labelThree, labelFour);
    }

    /**
     * The only factory here; pass null and false to get a detached view.
     */
    @NonNull
    public static GridImageBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup root,
                                           boolean attach) {
        // attachToRoot is false so inflate returns the layout's root, which bind casts. A non-null
        // root still supplies layout params.
        View view = inflater.inflate(R.layout.included_grid_images, root, false);
        // attach set to true requires a non-null root. A bind failure after this leaves the view
        // already added to the parent.
        if (attach) {
            root.addView(view);
        }
        return bind(view);
    }
}
