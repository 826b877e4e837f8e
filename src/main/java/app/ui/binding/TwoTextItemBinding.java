/*
 * Holds typed references to the two text views and one extra view of the two_text_item layout.
 * bind requires all three IDs and throws on the first one missing. inflate creates the layout
 * detached, optionally adds it to the parent, then binds it.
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

/**
 * app/src/main/res/layout/two_text_item.xml 的 ViewBinding 代码。
 */
public final class TwoTextItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View unreadDot;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  public TwoTextItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull View unreadDot) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.unreadDot = unreadDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoTextItemBinding bind(@NonNull View rootView) {
    // 按 ID 查找布局中的视图，缺少对应视图时直接抛出异常
    int id;
    // A null lookup breaks out with id left at the failing ID, which the exception message below
    // uses.
    missingId: {
      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      // The field named unreadDot is bound to the view with ID divider_view.
      id = R.id.divider_view;
      View unreadDot = rootView.findViewById(id);
      if (unreadDot == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new TwoTextItemBinding((ConstraintLayout) rootView, titleText, subtitleText,
          unreadDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TwoTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the item root that bind expects. With attachToParent
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.two_text_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
