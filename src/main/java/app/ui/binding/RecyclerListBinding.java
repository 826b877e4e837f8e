/*
 * Wraps one item_menu_group section, whose root is a LinearLayout holding a nested recycler view
 * and a title text view. bind requires rv_menu, then tv_title_filter_labels, and throws a
 * NullPointerException naming the first that is absent. inflate needs a parent and may attach the
 * root to it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telnono.smart.rice.R;

public final class RecyclerListBinding implements ViewBinding {
   public final LinearLayout rootView;

   public final RecyclerView recyclerView;

   public final TextView text1;

   public RecyclerListBinding(LinearLayout rootView, RecyclerView recyclerView, TextView text1) {
      this.rootView = rootView;
      this.recyclerView = recyclerView;
      this.text1 = text1;
   }

   @Override
   public LinearLayout getRoot() {
      return rootView;
   }

   public static RecyclerListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false so the inflater only derives layout params from the parent; addView
      // below does the optional attach.
      View root = inflater.inflate(R.layout.item_menu_group, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   public static RecyclerListBinding bind(View rootView) {
      // Breaks out with the id of the first required view that is missing.
      int id;
      missingId: {
         // rv_menu is checked first, so when both views are missing the message names rv_menu.
         id = R.id.rv_menu;
         RecyclerView recyclerView = rootView.findViewById(id);
         if (recyclerView == null) {
            break missingId;
         }

         id = R.id.tv_title_filter_labels;
         TextView text1 = rootView.findViewById(id);
         if (text1 == null) {
            break missingId;
         }

         // A root that is not a LinearLayout throws ClassCastException here.
         return new RecyclerListBinding((LinearLayout) rootView, recyclerView, text1);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
