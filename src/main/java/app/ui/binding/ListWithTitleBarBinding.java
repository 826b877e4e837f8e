/*
 * Binds the R.layout.activity_pest_details screen, whose root is a LinearLayout holding a TitleBar
 * and a ListView. bind looks up both views by ID, stops at the first missing one and reports it by
 * resource name. Either inflate overload ends in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnono.smart.rice.R;
import com.telnono.smart.widget.TitleBar;

public final class ListWithTitleBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ListView list;

  public ListWithTitleBarBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar,
      @NonNull ListView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListWithTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListWithTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. Attachment, when requested, happens through addView
    // after inflation.
    View root = inflater.inflate(R.layout.activity_pest_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListWithTitleBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // R.id.title_bar_list_page2 is also required by PestListBinding, so both layouts must keep
      // that ID.
      id = R.id.title_bar_list_page2;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.lv_detail;
      ListView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      // The root cast is to LinearLayout, unlike the ConstraintLayout roots of most other bindings
      // here. Changing this layout's root element makes this line throw ClassCastException.
      return new ListWithTitleBarBinding((LinearLayout) rootView, titleBar, list);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
