/*
 * Binds the activity_profile layout under a ConstraintLayout root. bind requires the title bar,
 * avatar, label, phone, status and value views, in that order, and throws naming the first one
 * missing. Only label and value survive as fields, so code needing the other views has to find
 * them from getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telnono.smart.widget.TitleBar;
import com.telnono.smart.rice.R;

import androidx.viewbinding.ViewBinding;

public final class ProfileBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView label;

  public final TextView value;

  /**
   * titleBar, icon, phone and status are accepted only to match bind's lookups and are not stored.
   */
  public ProfileBinding(ConstraintLayout rootView, TitleBar titleBar,
      ImageView icon, TextView label, TextView phone,
      TextView status, TextView value) {
    this.rootView = rootView;
    this.label = label;
    this.value = value;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root gets no layout parameters from a
   * container.
   */
  public static ProfileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ProfileBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards keeps the inflated view as the binding's root. A
    // null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProfileBinding bind(View rootView) {
    // Each missing required child breaks out to the throw with its id.
    int id;
    missingId: {
      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The view with the avatar id is held in the icon variable.
      id = R.id.avatar;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      return new ProfileBinding((ConstraintLayout) rootView, titleBar, icon, label, phone, status,
          value);
    }
    // The failing id becomes its full resource name in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
