package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telnono.smart.common.R;

import androidx.viewbinding.ViewBinding;

/**
 * Binds the loading dialog layout, exposing its root ConstraintLayout and the progress bar;
 * inflate creates the tree and bind looks up the bar by ID, throwing if it is absent.
 */
public final class LoadingBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    public LoadingBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar pbLoading) {
        this.rootView = rootView;
        this.progressBar = pbLoading;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only for layout parameters; it is @Nullable, but attachToParent set to
        // true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.dialog_loadding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadingBinding bind(@NonNull View rootView) {
        int id;
        // With one required view, a break here means pb_loading is missing and id names it in the
        // exception.
        missingId: {
            id = R.id.pb_loading;
            ProgressBar pbLoading = rootView.findViewById(id);
            if (pbLoading == null) {
                break missingId;
            }

            // Requires the layout root to be a ConstraintLayout.
            return new LoadingBinding((ConstraintLayout) rootView, pbLoading);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
