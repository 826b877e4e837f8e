/*
 * Holds the tab_list layout's views: a SwipeRefreshLayout root, a RecyclerView and a TabLayout.
 * bind checks R.id.tab_title_bar, R.id.recycler and R.id.tab_layout in that order and throws a
 * NullPointerException naming the first one that is absent. rootView and refreshLayout come from
 * the same cast, so they refer to one view.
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

import com.google.android.material.tabs.TabLayout;
import com.telnono.smart.R;
import com.telnono.smart.widget.TitleBar;

public final class TabListBinding implements ViewBinding {
    @NonNull
    public final SwipeRefreshLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final TabLayout tabs;

    /**
     * The title bar passed as titleBar must exist but is not stored.
     */
    public TabListBinding(@NonNull SwipeRefreshLayout rootView, @NonNull TitleBar titleBar,
            @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull TabLayout tabs) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.tabs = tabs;
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TabListBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root without LayoutParams from any parent and never attaches
        // it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.tab_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tab_title_bar;
            TitleBar titleBar = rootView.findViewById(id);
            if (titleBar == null) {
                break missingId;
            }
            id = R.id.recycler;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }
            // The cast runs before the tab_layout lookup. So a root that is not a
            // SwipeRefreshLayout throws ClassCastException even when tab_layout is missing, and
            // the NullPointerException for that view is never reached.
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;
            id = R.id.tab_layout;
            TabLayout tabs = rootView.findViewById(id);
            if (tabs == null) {
                break missingId;
            }
            return new TabListBinding((SwipeRefreshLayout) rootView, titleBar, recyclerView, refreshLayout, tabs);
        }
        // id holds the last ID tried. If tab_title_bar and recycler were found, a missing tab
        // layout gives a message ending in its id/tab_layout resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
