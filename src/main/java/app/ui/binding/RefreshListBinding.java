/*
 * Holds the views of the refresh_list layout, whose root is cast to SwipeRefreshLayout and exposed
 * both as rootView and as refreshLayout. bind requires a title bar under R.id.list_title_bar and a
 * RecyclerView under R.id.list. If either is missing, it throws a NullPointerException naming the
 * first missing one. The title bar is checked but not stored.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.telnono.smart.R;
import com.telnono.smart.widget.TitleBar;

public final class RefreshListBinding implements ViewBinding {
    @NonNull
    public final SwipeRefreshLayout rootView;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    public RefreshListBinding(@NonNull SwipeRefreshLayout rootView, @NonNull TitleBar toolbar,
            @NonNull RecyclerView list, @NonNull SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.list = list;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    /**
     * This is the only inflate overload in this class. Pass attachToParent true only with a
     * non-null parent, since addView is called on it.
     */
    @NonNull
    public static RefreshListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.refresh_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RefreshListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.list_title_bar;
            TitleBar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.list;
            RecyclerView list = rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }
            // The root is the refresh layout itself, so both fields point at one object. A root of
            // any other type throws ClassCastException after both lookups have passed.
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;
            return new RefreshListBinding((SwipeRefreshLayout) rootView, toolbar, list, refreshLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
