/*
 * Holds typed references to the views of the detail_page layout. bind looks up each view by ID in
 * a fixed order and throws as soon as one is missing. inflate builds the layout and hands its root
 * to bind, so both entry points end in the same checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telnono.smart.rice.R;
import com.telnono.smart.widget.MaxHeightRecyclerView;

/**
 * app/src/main/res/layout/detail_page.xml 的 ViewBinding 代码。
 */
public final class DetailPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaxHeightRecyclerView menuList;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView clearText;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView titleText;

  /**
   * Stores the looked-up views. divider has to be passed in, but no field keeps it.
   */
  public DetailPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaxHeightRecyclerView menuList, @NonNull TextView cancelText,
      @NonNull TextView clearText, @NonNull TextView confirmText, @NonNull TextView countText,
      @NonNull TextView titleText, @NonNull View divider) {
    this.rootView = rootView;
    this.menuList = menuList;
    this.cancelText = cancelText;
    this.clearText = clearText;
    this.confirmText = confirmText;
    this.countText = countText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailPageBinding bind(@NonNull View rootView) {
    // 按 ID 查找布局中的视图，缺少对应视图时直接抛出异常
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the ID that
    // failed, so the code after the block can name it. Only a complete set of views reaches the
    // return.
    missingId: {
      id = R.id.menu_list;
      MaxHeightRecyclerView menuList = rootView.findViewById(id);
      if (menuList == null) {
        break missingId;
      }

      // Field names do not match the layout IDs: cancelText gets menu_title_text, clearText gets
      // price_text, confirmText gets count_text, countText gets status_text and titleText gets
      // action_text.
      id = R.id.menu_title_text;
      TextView cancelText = rootView.findViewById(id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView clearText = rootView.findViewById(id);
      if (clearText == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView confirmText = rootView.findViewById(id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.action_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout.
      return new DetailPageBinding((ConstraintLayout) rootView, menuList, cancelText, clearText,
          confirmText, countText, titleText, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DetailPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so inflate returns the layout root rather than the parent, while parent
    // still supplies layout params. With attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.detail_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
