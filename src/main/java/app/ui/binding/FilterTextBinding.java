/*
 * Binds the R.layout.item_consult layout to a root ConstraintLayout, an ImageFilterView and two
 * TextViews. bind looks up R.id.iv_pic, R.id.tv_time and R.id.tv_title_filter_labels in that order
 * and returns a binding only when every one is found. Otherwise it throws with the first missing
 * ID's resource name. inflate creates the view without attaching it, adds it to parent if asked,
 * and delegates to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telnono.smart.rice.R;

public final class FilterTextBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageFilterView filterImage;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  public FilterTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageFilterView filterImage, @NonNull TextView firstText,
      @NonNull TextView secondText) {
    this.rootView = rootView;
    this.filterImage = filterImage;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_consult, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // R.id.iv_pic is also required by FilterImageBinding and GrainRecordItemBinding, so renaming
      // that ID affects all three bindings.
      id = R.id.iv_pic;
      ImageFilterView filterImage = rootView.findViewById(id);
      if (filterImage == null) {
        break missingId;
      }

      id = R.id.tv_time;
      // findViewById is generic, so a view with the right ID but another class fails with
      // ClassCastException at this assignment rather than with the missing-ID exception.
      TextView firstText = rootView.findViewById(id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.tv_title_filter_labels;
      TextView secondText = rootView.findViewById(id);
      if (secondText == null) {
        break missingId;
      }

      return new FilterTextBinding((ConstraintLayout) rootView, filterImage, firstText, secondText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
