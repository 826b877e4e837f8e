/*
 * Wraps the views of the contact_detail layout in final, non-null fields so callers can reach them
 * without doing their own lookups. Both inflate overloads end in bind, which looks up ten IDs in a
 * fixed order. It stops at the first absent one and throws a NullPointerException that names it.
 * Only when all ten are present does bind call the constructor, and getRoot then returns the view
 * that bind received, cast to ConstraintLayout.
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
import com.telnono.smart.widget.TitleBar;

public final class ContactDetailBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Holds the view found under R.id.card. Each field is filled from the ID paired with it in
     * bind, and that ID need not share the field's name; descText, for instance, comes from
     * R.id.name.
     */
    @NonNull
    public final TitleBar toolbar;

    @NonNull
    public final ImageFilterView avatar;

    @NonNull
    public final TextView messageButton;

    @NonNull
    public final TextView descText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView popupAnchor;

    @NonNull
    public final TextView typeText;

    @NonNull
    public final TextView companyText;

    @NonNull
    public final TextView footer;

    /**
     * header must exist for bind to succeed, but is not kept in a field.
     */
    public ContactDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout header,
            @NonNull TitleBar toolbar, @NonNull ImageFilterView avatar,
            @NonNull TextView messageButton, @NonNull TextView descText,
            @NonNull TextView nameText, @NonNull TextView popupAnchor,
            @NonNull TextView typeText, @NonNull TextView companyText,
            @NonNull TextView footer) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.avatar = avatar;
        this.messageButton = messageButton;
        this.descText = descText;
        this.nameText = nameText;
        this.popupAnchor = popupAnchor;
        this.typeText = typeText;
        this.companyText = companyText;
        this.footer = footer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContactDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContactDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and adds the view by hand below. With a non-null
        // parent, the inflater still builds LayoutParams for the root from that parent's type.
        // attachToParent true needs a non-null parent, because addView is called on it.
        View root = inflater.inflate(R.layout.contact_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContactDetailBinding bind(@NonNull View rootView) {
        // Holds the ID being tried. After a break it still names the view that was missing, and
        // the message below reports that view.
        int id;
        missingId: {
            id = R.id.header;
            ConstraintLayout header = rootView.findViewById(id);
            if (header == null) {
                break missingId;
            }
            id = R.id.card;
            TitleBar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.avatar;
            ImageFilterView avatar = rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }
            id = R.id.caption;
            TextView messageButton = rootView.findViewById(id);
            if (messageButton == null) {
                break missingId;
            }
            id = R.id.name;
            TextView descText = rootView.findViewById(id);
            if (descText == null) {
                break missingId;
            }
            id = R.id.email;
            TextView nameText = rootView.findViewById(id);
            if (nameText == null) {
                break missingId;
            }
            id = R.id.date;
            TextView popupAnchor = rootView.findViewById(id);
            if (popupAnchor == null) {
                break missingId;
            }
            id = R.id.desc;
            TextView typeText = rootView.findViewById(id);
            if (typeText == null) {
                break missingId;
            }
            id = R.id.state;
            TextView companyText = rootView.findViewById(id);
            if (companyText == null) {
                break missingId;
            }
            id = R.id.footer;
            TextView footer = rootView.findViewById(id);
            if (footer == null) {
                break missingId;
            }
            // Reached only when all ten lookups succeed. The cast throws ClassCastException if the
            // root is not a ConstraintLayout.
            return new ContactDetailBinding((ConstraintLayout) rootView, header, toolbar, avatar, messageButton, descText, nameText, popupAnchor, typeText, companyText, footer);
        }
        // getResourceName gives the package:type/entry form. So if header and card were found but
        // avatar is missing, the message reads "Missing required view with ID:
        // <package>:id/avatar".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
