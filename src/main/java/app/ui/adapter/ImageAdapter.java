/*
 * Displays a list of image URLs as thumbnails, each with an action icon. Tapping the action passes
 * the URL and its position to the inherited item click listener. Tapping the thumbnail opens a
 * preview dialog over the whole list, starting at that position.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import app.ui.base.StatefulListAdapter;
import app.ui.binding.FilterImageBinding;
import app.ui.dialog.ImagePreviewDialog;


public class ImageAdapter extends StatefulListAdapter<String, FilterImageBinding> {

    /**
     * Read only at bind time, so a change affects rows bound afterwards unless the list is
     * refreshed.
     */
    public boolean actionsVisible = true;

    @Override
    public FilterImageBinding createItemView(LayoutInflater inflater, ViewGroup parent) {
        return FilterImageBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bindItem(FilterImageBinding binding, String item, int index) {
        binding.image.setVisibility(actionsVisible ? View.VISIBLE : View.GONE);

        Glide.with(binding.filterImage.getContext()).load(item).into(binding.filterImage);

        binding.image.setOnClickListener(v -> onActionClick(item, index, v));
        binding.filterImage.setOnClickListener(v -> onPreviewClick(index, v));
    }

    private void onActionClick(String item, int index, View view) {
        // Does nothing when no listener has been set.
        if (itemClickListener != null) itemClickListener.onItemClick(item, index);
    }

    private void onPreviewClick(int index, View view) {
        FragmentActivity context = (FragmentActivity) view.getContext();
        // Passing the full list with the index lets the preview page through every image, starting
        // from the tapped one.
        ImagePreviewDialog.showPreview(context.getSupportFragmentManager(), getItems(), index);
    }

    public void setActionsVisible(boolean actionsVisible) {
        this.actionsVisible = actionsVisible;
    }
}
