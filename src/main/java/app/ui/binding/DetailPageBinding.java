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
  public final TextView titleText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView actionText;

  public DetailPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaxHeightRecyclerView menuList, @NonNull TextView titleText,
      @NonNull TextView priceText, @NonNull TextView countText, @NonNull TextView statusText,
      @NonNull TextView actionText, @NonNull View divider) {
    this.rootView = rootView;
    this.menuList = menuList;
    this.titleText = titleText;
    this.priceText = priceText;
    this.countText = countText;
    this.statusText = statusText;
    this.actionText = actionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Seven IDs are required. The view under menu_list must be a MaxHeightRecyclerView, or the
   * assignment throws ClassCastException.
   */
  @NonNull
  public static DetailPageBinding bind(@NonNull View rootView) {
    // 按 ID 查找布局中的视图，缺少对应视图时直接抛出异常
    int id;
    // id is set before each lookup, so after a break it names the missing view.
    missingId: {
      id = R.id.menu_list;
      MaxHeightRecyclerView menuList = rootView.findViewById(id);
      if (menuList == null) {
        break missingId;
      }

      id = R.id.menu_title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView priceText = rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.action_text;
      TextView actionText = rootView.findViewById(id);
      if (actionText == null) {
        break missingId;
      }

      // divider is checked like the other views; a layout without it makes bind() throw.
      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout for this cast to succeed.
      return new DetailPageBinding((ConstraintLayout) rootView, menuList, titleText, priceText,
          countText, statusText, actionText, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static DetailPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens separately, because inflate(..., true) would hand back the parent instead
    // of the root.
    View root = inflater.inflate(R.layout.detail_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
