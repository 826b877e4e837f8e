/*
 * Exposes the user_card layout's ConstraintLayout root, a TitleBar, an ImageFilterView and two
 * text views. Both inflate overloads route through bind, which looks up header, card, avatar, date
 * and desc in that order. It throws a NullPointerException naming the first one that is missing.
 * The constructor runs only after all five lookups pass.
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

public final class UserCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TitleBar toolbar;

    @NonNull
    public final ImageFilterView avatar;

    /**
     * Holds the TextView under R.id.date, while popupAnchor holds the one under R.id.desc. bind
     * decides which view each field gets, not the field names.
     */
    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView popupAnchor;

    /**
     * The view passed as header must exist for bind to succeed but is not kept in a field.
     */
    public UserCardBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout header,
            @NonNull TitleBar toolbar, @NonNull ImageFilterView avatar,
            @NonNull TextView nameText, @NonNull TextView popupAnchor) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.avatar = avatar;
        this.nameText = nameText;
        this.popupAnchor = popupAnchor;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static UserCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the root is added below only on request. Passing
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.user_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserCardBinding bind(@NonNull View rootView) {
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
            id = R.id.date;
            TextView nameText = rootView.findViewById(id);
            if (nameText == null) {
                break missingId;
            }
            id = R.id.desc;
            TextView popupAnchor = rootView.findViewById(id);
            if (popupAnchor == null) {
                break missingId;
            }
            // The cast to ConstraintLayout runs only here, after every lookup has passed. A root
            // of another type therefore fails with ClassCastException rather than the missing-view
            // message.
            return new UserCardBinding((ConstraintLayout) rootView, header, toolbar, avatar, nameText, popupAnchor);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message comes from getResourceName, which reports package:type/entry. For example, a
        // missing avatar gives "Missing required view with ID: <package>:id/avatar".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
