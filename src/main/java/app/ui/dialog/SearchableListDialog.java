package app.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.telnono.smart.common.R;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;

import app.ui.base.BaseBindingDialogFragment;

import ui.adapter.SingleSelectAdapter;
import ui.binding.BottomOptionBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-selection list dialog with an optional search box. Items matching the
 * (debounced) search text are moved to the top of the list.
 *
 * @param <T> the item type presented in the list
 */
public class SearchableListDialog<T> extends BaseBindingDialogFragment<BottomOptionBinding> {


    /**
     * Currently selected index or -1 if none selected.
     */
    public int selectedIndex = -1;

    /**
     * Full list of items that can be searched.
     */
    public List<T> items;

    /**
     * Adapter that displays the list and supports single selection.
     */
    public SingleSelectAdapter<T> adapter;

    /**
     * Callback invoked when user cancels the dialog without selection.
     */
    public CancelCallback cancelListener;

    /**
     * Callback invoked when user selects an item.
     */
    public SelectionCallback<T> selectionListener;

    /**
     * Controls whether the search bar is shown.
     */
    public boolean showSearchBar = false;

    /**
     * Currently selected item reference.
     */
    public T selectedItem;

    /**
     * The debounced filter last posted by the search box, the one cancelPendingFilter removes.
     */
    public Runnable pendingFilter;

    public SearchableListDialog() {
        // Passes a style resource to the base through the resId constructor.
        super(R.style.DialogFromBottom);
        this.setWidth(ScreenUtils.getScreenWidth());
        this.setGravity(Gravity.BOTTOM);
        // Gives the adapter an empty list when setItems is never called.
        this.items = new ArrayList<>();
    }

    /**
     * Closes the dialog when cancel is clicked.
     */
    private void onCloseClick(final View view) {
        this.dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter takes the items present at view creation. setItems after this point does not
        // update the list shown.
        this.adapter = new SingleSelectAdapter<>(this.items);
        if (this.showSearchBar) {
            binding.searchInput.setVisibility(View.VISIBLE);
        }

        binding.optionList.setAdapter(adapter);
        adapter.setSelectedItem(this.selectedItem);
        adapter.setItemClickListener((item, position) -> onItemSelected(item, position));
        binding.searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(final Editable s) {
                // Debounce: each edit drops the pending filter and schedules a new one. The filter
                // runs once, 300 ms after the last change.
                SearchableListDialog.this.cancelPendingFilter();
                pendingFilter = this::applyFilter;
                binding.searchInput.postDelayed(pendingFilter, 300L);
            }

            private void applyFilter() {
                SearchableListDialog.this.filterItems();
            }
        });
        binding.searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(v);
            }
            return false;
        });
        // Dismissing by any route, including the cancel button, goes through onDismissed.
        this.setDismissListener(this::onDismissed);
        binding.cancelButton.setOnClickListener(this::onCloseClick);
    }

    @Override
    public BottomOptionBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return BottomOptionBinding.inflate(inflater, container, false);
    }


    /**
     * Called when the dialog is dismissed; notifies cancel callback if no selection was made.
     */
    private void onDismissed(DialogInterface dialog) {
        // selectedIndex stays -1 unless an item was clicked, so every other dismissal reports a
        // cancel.
        if (this.selectedIndex < 0 && this.cancelListener != null) {
            this.cancelListener.call();
        }
    }

    /**
     * Handles single item selection and invokes selection callback with item and position.
     */
    private void onItemSelected(final Object item, final int index) {
        // Set before dismiss, so onDismissed sees a selection and skips the cancel callback.
        this.selectedIndex = index;
        if (this.selectionListener != null) {
            // The index is the position in the list as currently shown, which may be reordered by
            // search. It is not the index in items.
            this.selectionListener.onSelected((T) item, index);
        }
        this.dismiss();
    }

    /**
     * Reorders items based on search input text. Items containing the search text are moved to the front.
     * If the search query is empty, the original order is restored.
     */
    public final void filterItems() {
        // An empty query matches nothing, so the copy keeps the original order.
        final String query = binding.searchInput.getText().toString().trim();
        final List<T> filteredItems = new ArrayList<>(this.items);
        for (final T item : this.items) {
            // A case-sensitive substring test on toString().
            if (!TextUtils.isEmpty(query) && item.toString().contains(query)) {
                filteredItems.remove(item);
                // Each match goes to the front, so later matches end up ahead of earlier ones.
                // Example: [a1, b, a2] with query "a" becomes [a2, a1, b].
                filteredItems.add(0, item);
            }
        }
        // replaceItems also turns the adapter's loading state off.
        this.adapter.replaceItems(filteredItems);
    }

    /**
     * Cancels any pending filtering work (debounced runnable) when the view is destroyed or input changes.
     */
    public final void cancelPendingFilter() {
        if (binding.searchInput.getHandler() != null) {
            binding.searchInput.removeCallbacks(pendingFilter);
        }
    }

    /**
     * Sets a cancel callback invoked when dialog is dismissed without selection.
     */
    public void setCancelListener(final CancelCallback listener) {
        this.cancelListener = listener;
    }

    /**
     * Sets the listener invoked on item selection.
     */
    public void setSelectionListener(final SelectionCallback<T> listener) {
        this.selectionListener = listener;
    }

    /**
     * Sets the items to display in the dialog.
     */
    public void setItems(final List<T> list) {
        if (list != null) {
            this.items = list;
        }
    }

    /**
     * Ensure pending filter callbacks are canceled before destroying view.
     */
    @Override
    public void onDestroyView() {
        // Runs before super, while binding is still set.
        this.cancelPendingFilter();
        super.onDestroyView();
    }

    /**
     * Simple cancel callback to notify when the dialog is cancelled.
     */
    public interface CancelCallback {

        /**
         * Called when the dialog was cancelled.
         */
        void call();
    }

    /**
     * Listener interface for selection events.
     *
     * @param <M> the selected item type
     */
    public interface SelectionCallback<M> {
        /**
         * Called when an item is selected.
         *
         * @param item the selected item
         * @param position the adapter position of the selected item
         */
        void onSelected(M item, int position);
    }
}
