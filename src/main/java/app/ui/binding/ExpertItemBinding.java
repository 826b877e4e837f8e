/*
 * Wraps the view tree inflated from included_banner in typed references. bind finds eight required
 * children by ID: a Guideline, an ImageFilterView, an ImageView and five TextViews. It throws a
 * NullPointerException naming the first missing ID, then casts the root to ConstraintLayout and
 * hands everything to the constructor. The constructor keeps the root and seven views but not the
 * guideline. The only factory, inflate, takes an explicit parent and attach flag, inflates the
 * layout detached, optionally adds it, and binds.
 */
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
 * with a guideline, an avatar, a message icon and five text views.
 */
public final class ExpertItemBinding implements ViewBinding {

    /**
     * Set from the view passed to bind, cast to ConstraintLayout. Any other root type throws
     * ClassCastException after every lookup has passed.
     */
    @NonNull
    public final ConstraintLayout root;

    /**
     * Holds the ImageFilterView found under ID roundker.
     */
    @NonNull
    public final ImageFilterView avatarImage;

    @NonNull
    public final ImageView messageIcon;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView descText;

    @NonNull
    public final TextView typeText;

    @NonNull
    public final TextView companyText;

    /**
     * topGuideline is a required argument, but it is not stored. Only the root and the seven other
     * views become fields, so callers cannot reach the guideline through this binding.
     */
    public ExpertItemBinding(@NonNull ConstraintLayout root,
                          @NonNull Guideline topGuideline,
                          @NonNull ImageFilterView avatarImage,
                          @NonNull ImageView messageIcon,
                          @NonNull TextView titleText,
                          @NonNull TextView subtitleText,
                          @NonNull TextView descText,
                          @NonNull TextView typeText,
                          @NonNull TextView companyText) {
        this.root = root;
        this.avatarImage = avatarImage;
        this.messageIcon = messageIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.descText = descText;
        this.typeText = typeText;
        this.companyText = companyText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ExpertItemBinding bind(@NonNull View view) {
        // Each lookup reuses this variable, so the exception text names exactly the ID whose
        // search returned null.
        int id;

        // The guideline is looked up first, so a layout without it fails before any other child is
        // checked.
        id = R.id.top_guideline;
        Guideline topGuideline = view.findViewById(id);
        if (topGuideline == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.roundker;
        ImageFilterView avatarImage = view.findViewById(id);
        if (avatarImage == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // messageIcon is whatever ImageView carries ID img_memorialday in this layout.
        id = R.id.img_memorialday;
        ImageView messageIcon = view.findViewById(id);
        if (messageIcon == null) {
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

        // descText, typeText and companyText come from text_reply, text_left_label and
        // text_top_msg. Callers use only the field names, so a renamed layout ID means changing
        // just the matching lookup here.
        id = R.id.text_reply;
        TextView descText = view.findViewById(id);
        if (descText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.text_left_label;
        TextView typeText = view.findViewById(id);
        if (typeText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.text_top_msg;
        TextView companyText = view.findViewById(id);
        if (companyText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // Arguments follow the constructor order, with topGuideline second. The five TextViews
        // share one type, so swapping two of them would still compile but would point the fields
        // at the wrong views.
        return new ExpertItemBinding((ConstraintLayout) view, topGuideline, avatarImage, messageIcon,
                titleText, subtitleText, descText, typeText, companyText);
    }

    /**
     * Callers must give both the parent and the attach flag; passing null and false yields a
     * detached view.
     */
    @NonNull
    public static ExpertItemBinding inflate(@NonNull LayoutInflater inflater,
                                        @Nullable ViewGroup root,
                                        boolean attach) {
        // attachToRoot is false, so the returned view is the layout's own root. That is the view
        // bind expects and casts.
        View view = inflater.inflate(R.layout.included_banner, root, false);
        // attach set to true needs a non-null root, since addView is called on it. If bind then
        // throws, the view is already in the parent.
        if (attach) {
            root.addView(view);
        }
        return bind(view);
    }
}
