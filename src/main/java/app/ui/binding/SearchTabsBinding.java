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

/**
 * Holds typed references to the views of R.layout.search_tabs, whose root is a SwipeRefreshLayout.
 */
public final class SearchTabsBinding implements ViewBinding {
    @NonNull
    public final SwipeRefreshLayout rootView;

    @NonNull
    public final EditText searchInput;

    @NonNull
    public final Group filterGroup;

    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final TabLayout tabs;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * The view passed as toolbar must exist but is not kept in a field.
     */
    public SearchTabsBinding(@NonNull SwipeRefreshLayout rootView, @NonNull EditText searchInput,
            @NonNull TitleBar toolbar, @NonNull Group filterGroup, @NonNull RadioGroup radioGroup,
            @NonNull RecyclerView list, @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull TabLayout tabs, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.searchInput = searchInput;
        this.filterGroup = filterGroup;
        this.radioGroup = radioGroup;
        this.list = list;
        this.refreshLayout = refreshLayout;
        this.tabs = tabs;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchTabsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root has no container LayoutParams until it is added to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchTabsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the root rather than parent, and parent only shapes its
        // LayoutParams. attachToParent true with a null parent throws NullPointerException at
        // addView.
        View root = inflater.inflate(R.layout.search_tabs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchTabsBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the lookup in progress, so a break leaves it naming the first missing view.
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
            Group filterGroup = rootView.findViewById(id);
            if (filterGroup == null) {
                break missingId;
            }
            id = R.id.radio_group;
            RadioGroup radioGroup = rootView.findViewById(id);
            if (radioGroup == null) {
                break missingId;
            }
            id = R.id.search_list;
            RecyclerView list = rootView.findViewById(id);
            if (list == null) {
                break missingId;
            }
            // This cast comes before the tabs and view_pager lookups. A root that is not a
            // SwipeRefreshLayout throws ClassCastException even when those two IDs are also
            // missing.
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;
            id = R.id.tabs;
            TabLayout tabs = rootView.findViewById(id);
            if (tabs == null) {
                break missingId;
            }
            id = R.id.view_pager;
            ViewPager2 viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }
            // rootView and refreshLayout are the same root object.
            return new SearchTabsBinding((SwipeRefreshLayout) rootView, searchInput, toolbar, filterGroup, radioGroup, list, refreshLayout, tabs, viewPager);
        }
        // getResourceName gives the package:type/entry name of the missing ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
