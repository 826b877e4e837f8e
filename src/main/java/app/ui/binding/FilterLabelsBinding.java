/*
 * Wraps the R.layout.item_message_thread item layout in typed fields: a root ConstraintLayout, an
 * ImageFilterView and four TextViews named text1 to text4 in lookup order. inflate always creates
 * the view detached, adds it to parent only when attachToParent is true, and then calls bind. bind
 * requires all five child IDs and stops at the first one that is absent. It reports that ID by its
 * resource name in a NullPointerException.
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

public final class FilterLabelsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageFilterView filterImage;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  public FilterLabelsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageFilterView filterImage, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView text3, @NonNull TextView text4) {
    this.rootView = rootView;
    this.filterImage = filterImage;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterLabelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here because attachToRoot is false. This keeps the
    // returned root equal to the inflated item rather than to the parent.
    View root = inflater.inflate(R.layout.item_message_thread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterLabelsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in constructor order: iv_icon, tv_content, tv_unread, tv_time_filter_labels,
    // then tv_title_filter_labels. The first null breaks out of the block with id still set to
    // that entry, so later IDs are never checked.
    missingId: {
      id = R.id.iv_icon;
      ImageFilterView filterImage = rootView.findViewById(id);
      if (filterImage == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.tv_unread;
      TextView text2 = rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      // This ID is also timeText in GrainRecordItemBinding. The next one is also secondText in
      // FilterTextBinding.
      id = R.id.tv_time_filter_labels;
      TextView text3 = rootView.findViewById(id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.tv_title_filter_labels;
      TextView text4 = rootView.findViewById(id);
      if (text4 == null) {
        break missingId;
      }

      // All four TextView arguments share a type, so swapping any two in this call would still
      // compile but would bind the wrong view to a field.
      return new FilterLabelsBinding((ConstraintLayout) rootView, filterImage, text1, text2, text3,
          text4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
