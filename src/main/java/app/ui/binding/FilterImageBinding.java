/*
 * Binds the R.layout.item_picture_delete item layout: a root ConstraintLayout holding an
 * ImageFilterView found under R.id.iv_pic and an ImageView found under R.id.iv_delete. Only the
 * three-argument inflate exists, and it always finishes in bind. bind checks both IDs before
 * building the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telnono.smart.rice.R;

public final class FilterImageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageFilterView filterImage;

  @NonNull
  public final ImageView image;

  public FilterImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageFilterView filterImage, @NonNull ImageView image) {
    this.rootView = rootView;
    this.filterImage = filterImage;
    this.image = image;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_picture_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterImageBinding bind(@NonNull View rootView) {
    int id;
    // The ImageFilterView is looked up first, so if both IDs are absent the error names iv_pic.
    missingId: {
      id = R.id.iv_pic;
      ImageFilterView filterImage = rootView.findViewById(id);
      if (filterImage == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout; for any other root type this cast throws
      // ClassCastException.
      return new FilterImageBinding((ConstraintLayout) rootView, filterImage, image);
    }
    // getResourceName turns the failing int ID into its package-qualified name, for example one
    // ending in id/iv_delete, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
