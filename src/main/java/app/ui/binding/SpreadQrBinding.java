/*
 * Collects the views of R.layout.profile: a ConstraintLayout root, an ImageView, a cover
 * ImageFilterView and three text views. bind tries six IDs in order: profile_avatar, cover,
 * profile_title_bar, profile_title, profile_subtitle and profile_summary. It throws a
 * NullPointerException with the resource name of the first missing one. bind requires the
 * TitleBar, but the constructor does not keep it.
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
import androidx.viewbinding.ViewBinding;

import com.telnono.smart.R;
import com.telnono.smart.widget.TitleBar;

public final class SpreadQrBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Holds the ImageView under R.id.profile_avatar. saveButton and shareButton likewise come from
     * profile_subtitle and profile_summary, so the field names do not tell you which view each
     * holds.
     */
    @NonNull
    public final ImageView copyIcon;

    @NonNull
    public final ImageFilterView cover;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView saveButton;

    @NonNull
    public final TextView shareButton;

    public SpreadQrBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView copyIcon,
            @NonNull ImageFilterView cover, @NonNull TitleBar toolbar,
            @NonNull TextView title, @NonNull TextView saveButton, @NonNull TextView shareButton) {
        this.rootView = rootView;
        this.copyIcon = copyIcon;
        this.cover = cover;
        this.title = title;
        this.saveButton = saveButton;
        this.shareButton = shareButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SpreadQrBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SpreadQrBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates R.layout.profile with attachToRoot false, then adds the root itself only when
        // asked. attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SpreadQrBinding bind(@NonNull View rootView) {
        int id;
        // A break from this block skips the constructor and leaves id on the ID that failed, so
        // the message names that view. For example, a missing cover view reports its id/cover name
        // even though profile_avatar was found.
        missingId: {
            id = R.id.profile_avatar;
            ImageView copyIcon = rootView.findViewById(id);
            if (copyIcon == null) {
                break missingId;
            }
            id = R.id.cover;
            ImageFilterView cover = rootView.findViewById(id);
            if (cover == null) {
                break missingId;
            }
            id = R.id.profile_title_bar;
            TitleBar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.profile_title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }
            id = R.id.profile_subtitle;
            TextView saveButton = rootView.findViewById(id);
            if (saveButton == null) {
                break missingId;
            }
            id = R.id.profile_summary;
            TextView shareButton = rootView.findViewById(id);
            if (shareButton == null) {
                break missingId;
            }
            return new SpreadQrBinding((ConstraintLayout) rootView, copyIcon, cover, toolbar, title, saveButton, shareButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
