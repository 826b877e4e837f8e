package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telnono.smart.R;

/**
 * {@link ViewBinding} class for {@code included_search_list.xml} — a search input,
 * three icons, a {@link androidx.recyclerview.widget.RecyclerView} list and two text views.
 */
public final class ExpertChatBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    public final EditText searchInput;
    public final ImageView clearIcon;
    public final ImageView backIcon;
    public final ImageView filterIcon;
    public final RecyclerView recyclerList;
    public final TextView emptyText;
    public final TextView countText;

    /**
     * titleBar and searchBar must be found by bind but are not kept as fields.
     */
    public ExpertChatBinding(@NonNull ConstraintLayout root,
                               @NonNull ConstraintLayout titleBar,
                               @NonNull EditText searchInput,
                               @NonNull ConstraintLayout searchBar,
                               @NonNull ImageView clearIcon,
                               @NonNull ImageView backIcon,
                               @NonNull ImageView filterIcon,
                               @NonNull RecyclerView recyclerList,
                               @NonNull TextView emptyText,
                               @NonNull TextView countText) {
        this.root = root;
        this.searchInput = searchInput;
        this.clearIcon = clearIcon;
        this.backIcon = backIcon;
        this.filterIcon = filterIcon;
        this.recyclerList = recyclerList;
        this.emptyText = emptyText;
        this.countText = countText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Nine lookups run in the order listed, and the first missing ID ends bind with a
     * NullPointerException. The root must be a ConstraintLayout.
     */
    @NonNull
    public static ExpertChatBinding bind(@NonNull View view) {
        int id;

        id = R.id.title_layout;
        ConstraintLayout titleBar = view.findViewById(id);
        if (titleBar == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.search_input;
        EditText searchInput = view.findViewById(id);
        if (searchInput == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.search_bar;
        ConstraintLayout searchBar = view.findViewById(id);
        if (searchBar == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.ic_right_btn;
        ImageView clearIcon = view.findViewById(id);
        if (clearIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // image_cover is also bound by ProfileEditBinding. Each lookup is confined to the view
        // passed in, so the match comes only from this layout's tree.
        id = R.id.image_cover;
        ImageView backIcon = view.findViewById(id);
        if (backIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.iv_hidden_icon;
        ImageView filterIcon = view.findViewById(id);
        if (filterIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The view under nestedScrollView must be a RecyclerView. Any other class there fails with
        // ClassCastException on assignment.
        id = R.id.nestedScrollView;
        RecyclerView recyclerList = view.findViewById(id);
        if (recyclerList == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.tv_amount;
        TextView emptyText = view.findViewById(id);
        if (emptyText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.text_view;
        TextView countText = view.findViewById(id);
        if (countText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // Argument order must match the constructor: titleBar and searchBar sit between the stored
        // views.
        return new ExpertChatBinding((ConstraintLayout) view, titleBar, searchInput, searchBar,
                clearIcon, backIcon, filterIcon, recyclerList, emptyText, countText);
    }

    @NonNull
    public static ExpertChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static ExpertChatBinding inflateAttached(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup root,
                                                     boolean attach) {
        // attachToRoot is false so the returned view is this layout, not root. When attach is
        // true, root must be non-null.
        View view = inflater.inflate(R.layout.included_search_list, root, false);
        if (attach) {
            root.addView(view);
        }
        return bind(view);
    }
}
