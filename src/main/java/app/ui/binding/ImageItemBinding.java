/*
 * Wraps one item_home_menu row, exposing an ImageFilterView icon and a name text view. Only the
 * three-argument inflate is offered, so callers always supply a parent, as a list adapter would.
 * bind requires iv_menu_icon and tv_menu_name and throws a NullPointerException naming the first
 * absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telnono.smart.rice.R;

public final class ImageItemBinding implements ViewBinding {
   public final ConstraintLayout rootView;

   public final ImageFilterView imageView;

   public final TextView text1;

   public ImageItemBinding(ConstraintLayout rootView, ImageFilterView imageView, TextView text1) {
      this.rootView = rootView;
      this.imageView = imageView;
      this.text1 = text1;
   }

   @Override
   public ConstraintLayout getRoot() {
      return rootView;
   }

   public static ImageItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // The parent is used only for layout params unless attachToParent is true. In that case the
      // row is added directly and is also returned through bind.
      View root = inflater.inflate(R.layout.item_home_menu, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   public static ImageItemBinding bind(View rootView) {
      // Breaks out with the id of the first required view that is missing.
      int id;
      missingId: {
         id = R.id.iv_menu_icon;
         ImageFilterView imageView = rootView.findViewById(id);
         if (imageView == null) {
            break missingId;
         }

         id = R.id.tv_menu_name;
         TextView text1 = rootView.findViewById(id);
         if (text1 == null) {
            break missingId;
         }

         // The root must be a ConstraintLayout, or the cast throws ClassCastException.
         return new ImageItemBinding((ConstraintLayout) rootView, imageView, text1);
      }
      // Only reachable when a lookup fails. The int id becomes its resource name for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
