package app.ui.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.telnono.smart.common.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;

import app.ui.base.BaseBindingDialogFragment;
import app.ui.base.StatefulListAdapter;

import ui.binding.PreviewImgBinding;
import ui.binding.PreviewPhotoBinding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

/**
 * Fullscreen image preview dialog supporting pagination and navigation by index.
 * The dialog accepts image paths and displays them in a ViewPager2 with an index indicator.
 */
public class ImagePreviewDialog extends BaseBindingDialogFragment<PreviewPhotoBinding> {

    /**
     * Pager adapter that binds image paths to {@link PreviewImgBinding}.
     */
    public StatefulListAdapter<String, PreviewImgBinding> pagerAdapter;

    /**
     * The list of image paths to preview.
     */
    public ArrayList<String> imagePaths;

    /**
     * Static reference to current visible instance to avoid multiple preview dialogs.
     */
    public static ImagePreviewDialog currentInstance;

    /**
     * Click handler for the close control.
     */
    private void onCloseClick(View view) {
        this.dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.binding.closeImage.setOnClickListener(this::onCloseClick);
        // read input data from arguments
        this.imagePaths = getArguments().getStringArrayList("data");
        // If "index" is missing, the preview starts at 0.
        int startIndex = getArguments().getInt("index", 0);
        // Runs before the pager exists, so it shows the start page right away. Example: startIndex
        // 2 with 5 paths gives "3/5". With no "data" argument it gives "1/0".
        this.updateIndexLabel(startIndex);
        // With null paths the adapter starts empty and keeps its default loading flag, so one
        // loading page is shown.
        this.pagerAdapter = new StatefulListAdapter<String, PreviewImgBinding>(this.imagePaths) {

            /**
             * Closes the preview when an image is tapped (dismiss dialog).
             */
            private void onImageClick(View view) {
                ImagePreviewDialog.this.dismiss();
            }

            /**
             * Bind each image path to the ImageView using Glide and hide the progress bar once loading ends.
             */
            @Override
            public void bindItem(PreviewImgBinding binding, String path, int position) {
                // Reads imagePaths rather than path. The two match because the adapter copied this
                // same list when it was built.
                Glide.with(binding.photoView)
                        .load(imagePaths.get(position))
                        .signature(new ObjectKey(UUID.randomUUID().toString()))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // The progress bar is hidden on failure as well as success.
                                // Returning false leaves the loader's own result handling in
                                // place.
                                binding.progressBar.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                binding.progressBar.setVisibility(View.GONE);
                                return false;
                            }
                        }).fitCenter().into(binding.photoView);
                // Tapping the image closes the whole dialog.
                binding.photoView.setOnClickListener(this::onImageClick);
            }

            /**
             * Inflate item view binding for a single preview image.
             */
            @Override
            public PreviewImgBinding createItemView(LayoutInflater inflater, ViewGroup parent) {
                return PreviewImgBinding.inflate(inflater, parent, false);
            }
        };
        // Keeps one page on each side of the current one laid out.
        binding.pager.setOffscreenPageLimit(1);
        binding.pager.setAdapter(pagerAdapter);
        // Keeps the index label in sync with swipes.
        binding.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                ImagePreviewDialog.this.updateIndexLabel(position);
            }
        });
        // Must come after setAdapter. False jumps straight to the page without animating.
        binding.pager.setCurrentItem(startIndex, false);
    }

    @Override
    public PreviewPhotoBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return PreviewPhotoBinding.inflate(inflater, container, false);
    }

    /**
     * Updates the textual index indicator (1/n).
     *
     * @param position current adapter position (0-based)
     */
    public final void updateIndexLabel(int position) {
        binding.indexText.setText(position + 1 + "/" + (imagePaths == null ? 0 : imagePaths.size()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog window is created.
        this.setStyle(STYLE_NO_FRAME, R.style.CommonDialog);
    }

    /**
     * Shows the preview dialog for the provided image paths and start index.
     * This helper ensures only one preview dialog is shown at a time.
     *
     * @param manager    fragment manager to add the dialog
     * @param imagePaths list of image paths to show
     * @param startIndex index of the first image to display
     */
    public static void showPreview(FragmentManager manager, Collection<String> imagePaths, int startIndex) {
        // Only one preview stays open, because a new call dismisses the previous one.
        if (currentInstance != null) {
            currentInstance.dismiss();
        }
        ImagePreviewDialog dialog = new ImagePreviewDialog();
        Bundle bundle = new Bundle();
        if (imagePaths != null) {
            // Copies the paths into an ArrayList so they fit the Bundle's string-list type.
            bundle.putStringArrayList("data", new ArrayList<>(imagePaths));
        }
        bundle.putInt("index", startIndex);
        dialog.setArguments(bundle);
        dialog.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show(manager);
        // Assigned after show. Any dismissal clears it again in onDismiss.
        currentInstance = dialog;
    }

    /**
     * Clears the static instance reference when the dialog is dismissed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (currentInstance != null) {
            currentInstance = null;
        }
    }
}
