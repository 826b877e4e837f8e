/*
 * Wraps one item_collect row that has a single required text view. bind checks
 * tv_title_filter_labels directly and throws a NullPointerException with its resource name if it
 * is absent. inflate needs a parent for layout params and adds the row to it only on request.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telnono.smart.rice.R;

public final class SimpleTextBinding implements ViewBinding {
   public final ConstraintLayout rootView;

   public final TextView text1;

   public SimpleTextBinding(ConstraintLayout rootView, TextView text1) {
      this.rootView = rootView;
      this.text1 = text1;
   }

   @Override
   public ConstraintLayout getRoot() {
      return rootView;
   }

   public static SimpleTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.item_collect, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   public static SimpleTextBinding bind(View rootView) {
      // With a single required view there is nothing to break out of, so the check is inline
      // rather than a labelled block.
      TextView text1 = rootView.findViewById(R.id.tv_title_filter_labels);
      if (text1 == null) {
         String missingId = rootView.getResources().getResourceName(R.id.tv_title_filter_labels);
         throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }

      // The root must be a ConstraintLayout; another layout type throws ClassCastException.
      return new SimpleTextBinding((ConstraintLayout) rootView, text1);
   }
}
