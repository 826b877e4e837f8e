/*
 * Shows a list of options and marks as selected each row whose item is in selectedItems;
 * setSelectedItem replaces that selection with at most one item and redraws every row.
 */
package ui.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.base.StatefulListAdapter;

import ui.binding.OptionItemBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选适配器
 */
public class SingleSelectAdapter<T> extends StatefulListAdapter<T, OptionItemBinding> {

    /**
     * 已选的项
     */
    public List<T> selectedItems = new ArrayList<>();

    public SingleSelectAdapter(@Nullable List<T> dataSet) {
        super(dataSet);
        setLoading(false);
    }

    @Override
    public void bindItem(@NonNull OptionItemBinding binding, T item, int position) {
        // Selection is matched with contains, which uses the item's equals, so an equal but
        // distinct object also counts as selected.
        binding.optionText.setSelected(selectedItems.contains(item));
        binding.optionText.setText(item.toString());
    }

    @NonNull
    @Override
    public OptionItemBinding createItemView(@NonNull LayoutInflater inflate, @NonNull ViewGroup parent) {
        return OptionItemBinding.inflate(inflate, parent, false);
    }

    /**
     * 设置当前选择的选项
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedItem(T item) {
        // Clearing first keeps at most one selected item; a null item only clears, so
        // setSelectedItem(null) leaves every row unselected.
        selectedItems.clear();
        if (item != null) {
            selectedItems.add(item);
        }
        notifyDataSetChanged();
    }
}
