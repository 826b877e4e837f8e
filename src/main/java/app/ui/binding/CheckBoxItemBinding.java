/*
 * Inflates or wraps the activity_log_of layout and exposes its root ConstraintLayout, check box
 * and two text views as final fields. Both inflate overloads end in bind, which looks up nine
 * required views by id and throws a NullPointerException naming the first one absent. The title
 * bar and five tip views are checked for presence but not stored. The constructor does no checking
 * of its own, so code that calls it directly must supply non-null views itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telnono.smart.rice.R;
import com.telnono.smart.widget.TitleBar;

public final class CheckBoxItemBinding implements ViewBinding {
   /**
    * The same object that was passed to bind, cast to ConstraintLayout; getRoot returns it
    * unchanged.
    */
   public final ConstraintLayout rootView;

   public final CheckBox checkBox;

   public final TextView text1;

   public final TextView text2;

   /**
    * Parameter order follows the lookups in bind: titleBar, checkBox, text1, the five tips, then
    * text2. Keep both sides in step.
    */
   public CheckBoxItemBinding(ConstraintLayout rootView, TitleBar titleBar, CheckBox checkBox, TextView text1,
         TextView tip1, TextView tip2, TextView tip3, TextView tip4, TextView tip5, TextView text2) {
      this.rootView = rootView;
      this.checkBox = checkBox;
      this.text1 = text1;
      this.text2 = text2;
   }

   @Override
   public ConstraintLayout getRoot() {
      return rootView;
   }

   public static CheckBoxItemBinding inflate(LayoutInflater inflater) {
      // No parent is passed, so the root gets no layout params from a parent and is never
      // attached.
      return inflate(inflater, null, false);
   }

   public static CheckBoxItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToRoot is fixed at false; passing parent still lets the inflater build layout params
      // for that parent type. Attaching is left to the next step. If attachToParent is true while
      // parent is null, addView throws a NullPointerException.
      View root = inflater.inflate(R.layout.activity_log_of, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   public static CheckBoxItemBinding bind(View rootView) {
      // Breaks out with the id of the first required view that is missing.
      int id;
      missingId: {
         // Lookups run in this order, so if both cb_agree and tv_agreement are absent, the message
         // names cb_agree.
         id = R.id.title_bar_check_box_item;
         TitleBar titleBar = rootView.findViewById(id);
         if (titleBar == null) {
            break missingId;
         }

         id = R.id.cb_agree;
         CheckBox checkBox = rootView.findViewById(id);
         if (checkBox == null) {
            break missingId;
         }

         id = R.id.tv_agreement;
         TextView text1 = rootView.findViewById(id);
         if (text1 == null) {
            break missingId;
         }

         id = R.id.tv_tip1_check_box_item;
         TextView tip1 = rootView.findViewById(id);
         if (tip1 == null) {
            break missingId;
         }

         id = R.id.tv_tip2_check_box_item;
         TextView tip2 = rootView.findViewById(id);
         if (tip2 == null) {
            break missingId;
         }

         id = R.id.tv_tip3_check_box_item;
         TextView tip3 = rootView.findViewById(id);
         if (tip3 == null) {
            break missingId;
         }

         id = R.id.tv_tip4_check_box_item;
         TextView tip4 = rootView.findViewById(id);
         if (tip4 == null) {
            break missingId;
         }

         id = R.id.tv_tip5;
         TextView tip5 = rootView.findViewById(id);
         if (tip5 == null) {
            break missingId;
         }

         id = R.id.tv_submit_check_box_item;
         TextView text2 = rootView.findViewById(id);
         if (text2 == null) {
            break missingId;
         }

         // The cast throws ClassCastException when the root is not a ConstraintLayout, even after
         // every lookup has succeeded.
         return new CheckBoxItemBinding((ConstraintLayout) rootView, titleBar, checkBox, text1, tip1, tip2, tip3, tip4, tip5, text2);
      }
      // Reached only through a break. getResourceName turns the int id into its full resource name
      // for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
