/*
 * Turns an inflated R.layout.item_grain_record view into a binding whose fields give typed access
 * to its image, lists and texts. inflate builds the view detached from parent, attaches it only
 * when asked, then calls bind. bind resolves the required IDs in order and either calls the
 * constructor with all of them or throws a NullPointerException naming the first missing ID.
 * Several of these IDs, such as R.id.iv_pic, are also required by other bindings' layouts.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telnono.smart.rice.R;
import com.telnono.smart.widget.RoundImageView;

/**
 * Binding for a grain record list item. bind requires seven views: a nested
 * ConstraintLayout, a RoundImageView, two RecyclerViews and three TextViews.
 */
public final class GrainRecordItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RoundImageView picture;

  @NonNull
  public final RecyclerView firstList;

  @NonNull
  public final RecyclerView secondList;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView timeText;

  public GrainRecordItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layout,
      @NonNull RoundImageView picture, @NonNull RecyclerView firstList,
      @NonNull RecyclerView secondList, @NonNull TextView nameText, @NonNull TextView titleText,
      @NonNull TextView timeText) {
    this.rootView = rootView;
    this.picture = picture;
    this.firstList = firstList;
    this.secondList = secondList;
    this.nameText = nameText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GrainRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the item root, not parent, is returned and passed to bind; parent
    // only shapes its layout params.
    View root = inflater.inflate(R.layout.item_grain_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GrainRecordItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // cl_content is checked first, so a layout lacking it fails before any of the image, list or
      // text IDs are tried.
      id = R.id.cl_content;
      ConstraintLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.iv_pic;
      RoundImageView picture = rootView.findViewById(id);
      if (picture == null) {
        break missingId;
      }

      // The two RecyclerViews follow lookup order: rv_breed_tags becomes firstList and
      // rv_length_tags becomes secondList. Both share a type, so swapping them in the constructor
      // call would still compile.
      id = R.id.rv_breed_tags;
      RecyclerView firstList = rootView.findViewById(id);
      if (firstList == null) {
        break missingId;
      }

      id = R.id.rv_length_tags;
      RecyclerView secondList = rootView.findViewById(id);
      if (secondList == null) {
        break missingId;
      }

      id = R.id.tv_rice_variety;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_title_profile3;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_time_filter_labels;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      // The outer root comes from this cast and is separate from the nested cl_content layout. The
      // outer root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new GrainRecordItemBinding((ConstraintLayout) rootView, layout, picture, firstList, secondList,
          nameText, titleText, timeText);
    }
    // The message names the single ID that failed; IDs after it in the sequence were not checked,
    // so they may also be missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
