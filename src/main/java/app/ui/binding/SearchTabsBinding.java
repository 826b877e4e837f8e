/*
 * Gathers the views of the search_tabs layout, whose root is a SwipeRefreshLayout, into final
 * fields. Both inflate overloads end in bind, which checks seven IDs in order: search_input, card,
 * filter_group, radio_group, search_list, tabs and view_pager. It throws a NullPointerException
 * naming the first one that is absent. The TitleBar found under R.id.card must exist, but the
 * constructor does not keep it, and rootView and refreshLayout end up as the same object.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.telnono.smart.R;
import com.telnono.smart.widget.TitleBar;

public final class SearchTabsBinding implements ViewBinding {
    @NonNull
    public final SwipeRefreshLayout rootView;

    @NonNull
    public final EditText searchInput;

    /**
     * Holds the Group under R.id.filter_group. Field names here do not follow the IDs, so trace
     * bind to see which view each field gets.
     */
    @NonNull
    public final Group bannerLayout;

    @NonNull
    public final RadioGroup indicatorGroup;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 bannerPager;

    public SearchTabsBinding(@NonNull SwipeRefreshLayout rootView, @NonNull EditText searchInput,
            @NonNull TitleBar toolbar, @NonNull Group bannerLayout, @NonNull RadioGroup indicatorGroup,
            @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull TabLayout tabLayout, @NonNull ViewPager2 bannerPager) {
        this.rootView = rootView;
        this.searchInput = searchInput;
        this.bannerLayout = bannerLayout;
        this.indicatorGroup = indicatorGroup;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.tabLayout = tabLayout;
        this.bannerPager = bannerPager;
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchTabsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchTabsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, then adds the root by hand when asked. With a non-null
        // parent, the root still gets LayoutParams from it. attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.search_tabs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchTabsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.search_input;
            EditText searchInput = rootView.findViewById(id);
            if (searchInput == null) {
                break missingId;
            }
            id = R.id.card;
            TitleBar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.filter_group;
            Group bannerLayout = rootView.findViewById(id);
            if (bannerLayout == null) {
                break missingId;
            }
            id = R.id.radio_group;
            RadioGroup indicatorGroup = rootView.findViewById(id);
            if (indicatorGroup == null) {
                break missingId;
            }
            id = R.id.search_list;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }
            // This cast sits between the search_list and tabs lookups. A root that is not a
            // SwipeRefreshLayout throws ClassCastException before tabs and view_pager are checked,
            // so a missing tabs view is then never reported.
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;
            id = R.id.tabs;
            TabLayout tabLayout = rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }
            id = R.id.view_pager;
            ViewPager2 bannerPager = rootView.findViewById(id);
            if (bannerPager == null) {
                break missingId;
            }
            // Reached only after all seven lookups succeed. The root is cast again and passed as
            // rootView, so refreshLayout refers to the same object.
            return new SearchTabsBinding((SwipeRefreshLayout) rootView, searchInput, toolbar, bannerLayout, indicatorGroup, recyclerView, refreshLayout, tabLayout, bannerPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Suppose search_input and card are present but filter_group is absent. Then id still
        // holds R.id.filter_group, and the message ends in its package:id/filter_group name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
