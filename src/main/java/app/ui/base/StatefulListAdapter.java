package app.ui.base;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewbinding.ViewBinding;

import com.telnono.smart.common.R;

import app.ui.dialog.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter that manages lists with support for:
 *  - item click listeners
 *  - multiple columns via {@link GridLayoutManager}
 *  - empty and loading states
 *  - view binding for item views
 *
 * <p>Subclasses should implement {@link #createItemView(LayoutInflater, ViewGroup)}
 * to inflate their own binding and {@link #bindItem(ViewBinding, Object, int)} to
 * bind data to that binding.</p>
 */
public abstract class StatefulListAdapter<T, M extends ViewBinding>
        extends RecyclerView.Adapter<StatefulListAdapter<T, M>.ItemHolder> {

    /**
     * Checked only when a row is bound. A listener set after binding takes effect on the next
     * rebind.
     */
    public OnItemClickListener<T> itemClickListener;
    public int spanCount = 1;

    public boolean showEmpty = true;
    public boolean loading = true;
    public String emptyText;

    /**
     * The live list. getItems returns it directly, so direct edits need a notify call before the
     * view changes.
     */
    public ArrayList<T> items = new ArrayList<>();

    public abstract M createItemView(LayoutInflater inflater, ViewGroup parent);

    public abstract void bindItem(M binding, T item, int position);

    /**
     * Whether to show an empty state when there are no items.
     *
     * @param showEmpty true to show empty state when data is empty
     */
    public void setShowEmpty(boolean showEmpty) {
        // Does not notify. The new value shows after the next notifyDataSetChanged.
        this.showEmpty = showEmpty;
    }

    /**
     * Creates an adapter with no initial items.
     */
    public StatefulListAdapter() {
        this(null);
    }

    /**
     * Creates an adapter with an optional initial list of items.
     *
     * @param initialItems optional initial items to populate the adapter
     */
    public StatefulListAdapter(List<T> initialItems) {
        // Copies the elements, so later changes to the caller's list do not reach the adapter.
        if (initialItems != null) {
            items.addAll(initialItems);
        }
    }

    /**
     * Notifies the attached item click listener about a click on the provided item.
     *
     * @param item the clicked item
     * @param position the adapter position of the clicked item
     * @param view the clicked view
     */
    private void notifyItemClick(T item, int position, View view) {
        this.itemClickListener.onItemClick(item, position);
    }


    /**
     * Returns the current list of items held by the adapter.
     *
     * @return list of items
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * Returns true if the underlying data is empty (only empty placeholder or no items).
     *
     * @return true when data is empty
     */
    public boolean isDataEmpty() {
        // True exactly when items is empty, because an empty list always gives a count of 0 or 1.
        return getItemCount() <= 1 && items.size() == 0;
    }

    /**
     * Sets loading state. When loading is true, a loading item is shown for empty data.
     *
     * @param loading whether the adapter is in loading state
     */
    public void setLoading(boolean loading) {
        // Does not notify. Read by getItemCount and getItemViewType on the next refresh.
        this.loading = loading;
    }


    /**
     * Binds data to the view holder. Special handling for empty views is provided for empty or loading states.
     */
    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // Placeholder layouts may contain tv_empty. Item rows normally do not, so this usually
        // finds nothing for them.
        TextView tvEmpty = holder.itemView.findViewById(R.id.tv_empty);
        if (tvEmpty != null && !TextUtils.isEmpty(this.emptyText)) {
            tvEmpty.setText(emptyText);
        }
        // Loading and empty holders are built from a plain view and have no binding, so they stop
        // here.
        if (holder.binding == null) {
            return;
        }
        T item = null;
        // A binding exists only for view type 0, which needs a non-empty list, so item is set in
        // practice.
        if (!isDataEmpty() && position < this.getDataSize()) {
            item = items.get(position);
        }
        bindItem(holder.binding, item, position);
        if (this.itemClickListener != null) {
            T finalItem = item;
            // Position is captured at bind time. Every update here goes through
            // notifyDataSetChanged, which rebinds all rows.
            holder.binding.getRoot().setOnClickListener(view -> notifyItemClick(finalItem, position, view));
        }
    }

    public int getDataSize() {
        return items.size();
    }

    /**
     * Creates a ViewHolder. For empty/loading states returns special holders for those layouts.
     */
    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // These codes must match getItemViewType: 1 is loading, 2 is empty, anything else is an
        // item.
        if (viewType == 1) {
            View loadingView = inflater.inflate(R.layout.adapter_loadding, parent, false);
            return this.new ItemHolder(loadingView);
        }
        if (viewType == 2) {
            View emptyView = inflater.inflate(R.layout.adapter_common_empty, parent, false);
            return this.new ItemHolder(emptyView);
        }
        return this.new ItemHolder(this.createItemView(inflater, parent));
    }

    /**
     * Sets click listener for items. Listener will be invoked with clicked item and position.
     *
     * @param itemClickListener the listener to set
     */
    public void setItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Sets number of span columns when using a {@link GridLayoutManager}.
     *
     * @param spanCount desired span count (number of columns)
     */
    public void setSpanCount(int spanCount) {
        // Only read in onAttachedToRecyclerView, so set it before the adapter is attached.
        this.spanCount = spanCount;
    }

    /**
     * Replaces current items with the provided list and notifies the adapter.
     *
     * @param items new list of items
     */
    public void replaceItems(List<T> items) {
        updateItems(items, true);
    }

    /**
     * Always passes loading false, so any replace or append ends the loading state.
     */
    public final void updateItems(List<T> newItems, boolean reset) {
        applyItems(newItems, reset, false);
    }

    public final void applyItems(List<T> newItems, boolean reset, boolean loading) {
        // Set before notifying, so the refresh already sees the new loading state. Example: empty
        // list, loading true shows one loading row. After replaceItems of an empty list with
        // showEmpty true, it shows one empty row instead.
        this.setLoading(loading);
        if (reset) {
            items.clear();
        }
        // With reset true, a null list just clears everything.
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter item count.
     *
     * - When the items list is empty we return 1 to show the "empty" or "loading" placeholder view
     *   unless both `showEmpty` and `loading` are false, in which case the adapter reports zero items.
     * - Otherwise the normal list size is returned.
     *
     * @return number of items to display in RecyclerView
     */
    @Override
    public int getItemCount() {
        // Empty data still yields one row for the loading or empty placeholder.
        if (this.items.size() == 0) {
            if (this.showEmpty || this.loading) {
                return 1;
            }
            return 0;
        }
        return this.items.size();
    }

    /**
     * Returns the adapter item id (position used as id).
     *
     * @param position adapter position
     * @return long id for the position
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the view type based on empty/loading state:
     *  - 0: normal item view
     *  - 1: loading view when data is empty and loading is true
     *  - 2: empty view when data is empty, not loading and showEmpty is true
     *
     * @param position adapter position
     * @return view type code
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if (this.isDataEmpty()) {
            if (this.loading) {
                type = 1;
            } else if (this.showEmpty) {
                type = 2;
            }
        }
        return type;
    }


    /**
     * Called when this adapter is attached to a RecyclerView. Disables item change animations and,
     * when no layout manager is set, sets a GridLayoutManager with the configured span count.
     *
     * @param recyclerView the attached RecyclerView
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Only fills in a missing layout manager. One set by the caller keeps its own layout and
        // ignores spanCount.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), this.spanCount));
        }
    }

    /**
     * Appends new items to the existing list and notifies the adapter.
     *
     * @param items new list of items to append
     */
    public void appendItems(List<T> items) {
        updateItems(items, false);
    }


    /**
     * ViewHolder for list items that wraps ViewBinding instances or views.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public M binding;

        /**
         * Constructs a holder wrapping the provided item view with an associated ViewBinding.
         *
         * @param binding ViewBinding instance for the item view
         */
        public ItemHolder(M binding) {
            // The delegating call must come first, so the binding is stored after the view is
            // passed up.
            this(binding.getRoot());

            this.binding = binding;
        }

        /**
         * Constructs a holder wrapping a plain item view (for empty/loading states).
         *
         * @param itemView the root view of the holder
         */
        public ItemHolder(View itemView) {
            super(itemView);
        }
    }
}
