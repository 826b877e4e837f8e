/*
 * Wraps the view tree inflated from included_header in typed references. bind requires a TitleBar
 * and three TextViews, throws a NullPointerException naming the first missing ID, then casts the
 * root to LinearLayout. The constructor keeps the root and the three text views. inflate delegates
 * to inflateAttached with no parent, and inflateAttached inflates, optionally attaches, then
 * binds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnono.smart.R;
import com.telnono.smart.widget.TitleBar;

/**
 * {@link ViewBinding} class for {@code included_header.xml} — a
 * {@link android.widget.LinearLayout} with a title bar and three text views.
 */
public final class HeaderBinding implements ViewBinding {

    /**
     * The view given to bind, cast to LinearLayout; any other root type throws ClassCastException
     * after the lookups succeed.
     */
    @NonNull
    public final LinearLayout root;

    public final TextView primaryText;
    public final TextView secondaryText;
    public final TextView tertiaryText;

    /**
     * titleBar must be passed but is not stored, so only the three TextViews and the root are
     * reachable from the binding.
     */
    public HeaderBinding(@NonNull LinearLayout root,
                          @NonNull TitleBar titleBar,
                          @NonNull TextView primaryText,
                          @NonNull TextView secondaryText,
                          @NonNull TextView tertiaryText) {
        this.root = root;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static HeaderBinding bind(@NonNull View view) {
        int id;

        // The title bar is checked first, so a layout without title_bar fails before any text view
        // is looked up.
        id = R.id.title_bar;
        TitleBar titleBar = view.findViewById(id);
        if (titleBar == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // primaryText, secondaryText and tertiaryText come from text_top_time, text_top_unit and
        // text_sender respectively.
        id = R.id.text_top_time;
        TextView primaryText = view.findViewById(id);
        if (primaryText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.text_top_unit;
        TextView secondaryText = view.findViewById(id);
        if (secondaryText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.text_sender;
        TextView tertiaryText = view.findViewById(id);
        if (tertiaryText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        return new HeaderBinding((LinearLayout) view, titleBar, primaryText, secondaryText,
                tertiaryText);
    }

    /**
     * Delegates with a null parent and no attach, giving a detached view.
     */
    @NonNull
    public static HeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static HeaderBinding inflateAttached(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup root,
                                                boolean attach) {
        // attachToRoot is false, so the returned view is the header's own LinearLayout root, which
        // bind needs.
        View view = inflater.inflate(R.layout.included_header, root, false);
        // attach set to true requires a non-null root; addView runs before bind, so a bind failure
        // leaves the view attached.
        if (attach) {
            root.addView(view);
        }
        return bind(view);
    }
}
