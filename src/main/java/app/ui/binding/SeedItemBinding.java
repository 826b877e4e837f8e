/*
 * Wraps the seed record item layout and resolves its four child views by ID into final fields,
 * failing fast when one is absent. inflate inflates the layout detached, adds the root to parent
 * itself when asked, then hands the root to bind. bind looks up the image, name, count and time
 * views in that order, builds the instance only once all four are found and otherwise throws
 * naming the first missing ID.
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
import androidx.viewbinding.ViewBinding;

import com.telnono.smart.rice.R;

/**
 * Holds typed references to the views of R.layout.item_seed_record, one seed-count or angle record.
 */
public final class SeedItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView timeText;

    public SeedItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
            @NonNull TextView nameText, @NonNull TextView countText, @NonNull TextView timeText) {
        this.rootView = rootView;
        this.image = image;
        this.nameText = nameText;
        this.countText = countText;
        this.timeText = timeText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SeedItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the layout root itself rather than the
        // parent, and parent only supplies its LayoutParams; calling with attachToParent true and
        // a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.item_seed_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SeedItemBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so a break leaves it naming the first missing view.
        missingId: {
            id = R.id.image;
            ImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }
            id = R.id.name_text;
            TextView nameText = rootView.findViewById(id);
            if (nameText == null) {
                break missingId;
            }
            id = R.id.count_text;
            TextView countText = rootView.findViewById(id);
            if (countText == null) {
                break missingId;
            }
            id = R.id.time_text;
            TextView timeText = rootView.findViewById(id);
            if (timeText == null) {
                break missingId;
            }
            // The cast runs only after all four lookups succeed, so a root that is not a
            // ConstraintLayout surfaces as ClassCastException, not as a missing-view error.
            return new SeedItemBinding((ConstraintLayout) rootView, image, nameText, countText,
                    timeText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
