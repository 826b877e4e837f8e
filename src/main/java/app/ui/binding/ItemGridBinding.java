/*
 * Binds the views of the item_grid layout: inflate builds the view tree, and bind looks up each
 * required child by id, failing fast if one is absent. The root, both icons and the caption are
 * kept as fields. The phone view is checked for presence but is not stored.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telnono.smart.rice.R;

import androidx.viewbinding.ViewBinding;

public final class ItemGridBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView iconLeft;

  public final ImageView iconRight;

  public final TextView caption;

  public ItemGridBinding(ConstraintLayout rootView, ImageView iconLeft,
      ImageView iconRight, TextView subtitle, TextView caption) {
    this.rootView = rootView;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.caption = caption;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent, so the root's layout parameters are not generated from any
   * container.
   */
  public static ItemGridBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemGridBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards makes the binding's root
    // the inflated view, never the parent. A null parent with attachToParent true throws at
    // addView.
    View root = inflater.inflate(R.layout.item_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemGridBinding bind(View rootView) {
    // Each missing required child breaks out to the throw with its id.
    int id;
    missingId: {
      id = R.id.icon_left;
      ImageView iconLeft = rootView.findViewById(id);
      if (iconLeft == null) {
        break missingId;
      }

      id = R.id.icon_right;
      ImageView iconRight = rootView.findViewById(id);
      if (iconRight == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.text_caption;
      TextView caption = rootView.findViewById(id);
      if (caption == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound view's root is not a ConstraintLayout.
      return new ItemGridBinding((ConstraintLayout) rootView, iconLeft, iconRight, subtitle,
          caption);
    }
    // id still holds the id that failed, so the message names that view's resource, for example
    // one ending in id/icon_right.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
