package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnono.smart.common.R;

import androidx.viewbinding.ViewBinding;

/**
 * Binds one option row: a RelativeLayout root holding the option TextView, which
 * SingleSelectAdapter inflates and fills for each row; bind throws if the text view is missing.
 */
public final class OptionItemBinding implements ViewBinding {
    public final RelativeLayout root;

    public final TextView optionText;

    public OptionItemBinding(RelativeLayout root, TextView optionText) {
        this.root = root;
        this.optionText = optionText;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static OptionItemBinding inflate(LayoutInflater inflater, ViewGroup container,
            boolean attachToParent) {
        // Inflated unattached so bind gets this row's own root; attaching happens only if
        // attachToParent is true.
        View root = inflater.inflate(R.layout.adapter_option_item, container, false);
        if (attachToParent) {
            container.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OptionItemBinding bind(@NonNull View rootView) {
        int id;
        // A null tv_option lookup breaks out with id still set, so the exception names that ID.
        missingId: {
            id = R.id.tv_option;
            TextView optionText = rootView.findViewById(id);
            if (optionText == null) {
                break missingId;
            }

            // The root must be a RelativeLayout for this cast.
            return new OptionItemBinding((RelativeLayout) rootView, optionText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
