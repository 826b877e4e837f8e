/*
 * Binds the bottom option dialog layout, holding its root LinearLayout, search input, option list
 * and cancel button. inflate builds the view tree and passes it to bind, which looks up each child
 * by ID and throws if any one is absent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telnono.smart.common.R;
import com.telnono.smart.widget.MaxHeightRecyclerView;

import androidx.viewbinding.ViewBinding;

public final class BottomOptionBinding implements ViewBinding {
    public final LinearLayout root;

    public final EditText searchInput;

    public final MaxHeightRecyclerView optionList;

    public final TextView cancelButton;

    public BottomOptionBinding(LinearLayout root, EditText searchInput,
            MaxHeightRecyclerView optionList, TextView cancelButton) {
        this.root = root;
        this.searchInput = searchInput;
        this.optionList = optionList;
        this.cancelButton = cancelButton;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static BottomOptionBinding inflate(LayoutInflater inflater, ViewGroup container,
            boolean attachToParent) {
        // Inflated without attaching so bind receives the layout's own root; attaching is done
        // afterwards by addView when asked, which needs a non-null container.
        View root = inflater.inflate(R.layout.dialog_bottom_option, container, false);
        if (attachToParent) {
            container.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomOptionBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID in id before checking, so a break out of this block leaves id
        // naming the first missing view.
        missingId: {
            id = R.id.et_search;
            EditText searchInput = rootView.findViewById(id);
            if (searchInput == null) {
                break missingId;
            }

            id = R.id.rv_option_list;
            MaxHeightRecyclerView optionList = rootView.findViewById(id);
            if (optionList == null) {
                break missingId;
            }

            id = R.id.tv_option_cancel;
            TextView cancelButton = rootView.findViewById(id);
            if (cancelButton == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a LinearLayout; any other root type throws
            // ClassCastException.
            return new BottomOptionBinding((LinearLayout) rootView, searchInput, optionList,
                    cancelButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
