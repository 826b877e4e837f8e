package app.ui.dialog;

/**
 * Generic callback for clicks on list items.
 *
 * @param <T> the item type of the list
 */
public interface OnItemClickListener<T> {

    /**
     * Invoked when an item in a list is selected.
     *
     * @param item     the selected item instance
     * @param position zero-based index of the selected item
     */
    void onItemClick(T item, int position);
}
