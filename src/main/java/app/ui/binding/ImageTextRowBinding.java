/*
 * Wraps the view tree inflated from included_image_text in typed references. bind looks up two
 * ImageViews, a LinearLayout and two TextViews by ID and throws a NullPointerException naming the
 * first missing one. It then casts the root to LinearLayout and passes all six to the constructor,
 * which stores every one. inflate inflates the layout detached, optionally adds it to the given
 * parent, and binds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnono.smart.R;

/**
 * {@link ViewBinding} class for {@code included_image_text.xml} — a
 * {@link android.widget.LinearLayout} row with two icons, a text container and two text views.
 */
public final class ImageTextRowBinding implements ViewBinding {

    /**
     * The view given to bind, cast to LinearLayout; any other root type throws ClassCastException
     * once all lookups pass.
     */
    @NonNull
    public final LinearLayout root;

    /**
     * iconStart and iconEnd come from IDs start_icon and end_icon; container comes from
     * text_container.
     */
    public final ImageView iconStart;
    public final ImageView iconEnd;
    public final LinearLayout container;
    public final TextView titleText;
    public final TextView subtitleText;

    /**
     * Each argument is stored, so every view bind finds is reachable from callers.
     */
    public ImageTextRowBinding(@NonNull LinearLayout root,
                                @NonNull ImageView iconStart,
                                @NonNull ImageView iconEnd,
                                @NonNull LinearLayout container,
                                @NonNull TextView titleText,
                                @NonNull TextView subtitleText) {
        this.root = root;
        this.iconStart = iconStart;
        this.iconEnd = iconEnd;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImageTextRowBinding bind(@NonNull View view) {
        // Holds the ID currently searched so the exception message names the lookup that returned
        // null.
        int id;

        id = R.id.start_icon;
        ImageView iconStart = view.findViewById(id);
        if (iconStart == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.end_icon;
        ImageView iconEnd = view.findViewById(id);
        if (iconEnd == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The view under text_container must be a LinearLayout, or this assignment throws
        // ClassCastException.
        id = R.id.text_container;
        LinearLayout container = view.findViewById(id);
        if (container == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // titleText is read from tv_title and subtitleText from tv_welcome.
        id = R.id.tv_title;
        TextView titleText = view.findViewById(id);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.tv_welcome;
        TextView subtitleText = view.findViewById(id);
        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The two ImageViews and the two TextViews are matched by position, so keeping this order
        // aligned with the constructor stops start and end, or title and subtitle, from being
        // swapped.
        return new ImageTextRowBinding((LinearLayout) view, iconStart, iconEnd, container,
                titleText, subtitleText);
    }

    /**
     * The only factory here; pass null and false for a detached row.
     */
    @NonNull
    public static ImageTextRowBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root,
                                              boolean attach) {
        // attachToRoot is false, so inflate returns the row's own LinearLayout root for bind to
        // cast.
        View view = inflater.inflate(R.layout.included_image_text, root, false);
        // attach set to true requires a non-null root. addView runs first, so a bind failure
        // leaves the row in the parent.
        if (attach) {
            root.addView(view);
        }
        return bind(view);
    }
}
