/*
 * Inflates or wraps the activity_forget_pasd layout and keeps its four edit texts, title bar and
 * three text views as final fields. bind requires thirteen views and stops at the first missing
 * one with a NullPointerException that names its id. tip1 to tip5 are required but not kept.
 * inflate always goes through bind, so any binding it returns holds non-null fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telnono.smart.rice.R;
import com.telnono.smart.widget.TitleBar;

public final class EditFormBinding implements ViewBinding {
   public final ConstraintLayout rootView;

   /**
    * Bound to et_confirm_password; input2 to et_code, input3 to et_new_password and input4 to
    * et_phone, following the lookup order rather than the screen order.
    */
   public final EditText input1;

   public final EditText input2;

   public final EditText input3;

   public final EditText input4;

   public final TitleBar titleBar;

   /**
    * Bound to tv_get_code; text2 is tv_submit_edit_form and text3 is tv_extra.
    */
   public final TextView text1;

   public final TextView text2;

   public final TextView text3;

   /**
    * tip5 comes last here, after text3, because tv_tip is looked up last in bind. Adding a view
    * means changing both the parameter list and the call in bind.
    */
   public EditFormBinding(ConstraintLayout rootView, EditText input1, EditText input2, EditText input3,
         EditText input4, TitleBar titleBar, TextView tip1, TextView tip2, TextView tip3, TextView tip4,
         TextView text1, TextView text2, TextView text3, TextView tip5) {
      this.rootView = rootView;
      this.input1 = input1;
      this.input2 = input2;
      this.input3 = input3;
      this.input4 = input4;
      this.titleBar = titleBar;
      this.text1 = text1;
      this.text2 = text2;
      this.text3 = text3;
   }

   @Override
   public ConstraintLayout getRoot() {
      return rootView;
   }

   public static EditFormBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static EditFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false even when attachToParent is true, so the view is added exactly once,
      // by addView below.
      View root = inflater.inflate(R.layout.activity_forget_pasd, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   public static EditFormBinding bind(View rootView) {
      // Breaks out with the id of the first required view that is missing.
      int id;
      missingId: {
         // The first missing id ends the search. For example, if only tv_tip3 is absent, eight
         // lookups succeed and the message names tv_tip3.
         id = R.id.et_confirm_password;
         EditText input1 = rootView.findViewById(id);
         if (input1 == null) {
            break missingId;
         }

         id = R.id.et_code;
         EditText input2 = rootView.findViewById(id);
         if (input2 == null) {
            break missingId;
         }

         id = R.id.et_new_password;
         EditText input3 = rootView.findViewById(id);
         if (input3 == null) {
            break missingId;
         }

         id = R.id.et_phone;
         EditText input4 = rootView.findViewById(id);
         if (input4 == null) {
            break missingId;
         }

         id = R.id.title_bar_edit_form;
         TitleBar titleBar = rootView.findViewById(id);
         if (titleBar == null) {
            break missingId;
         }

         id = R.id.tv_tip1;
         TextView tip1 = rootView.findViewById(id);
         if (tip1 == null) {
            break missingId;
         }

         id = R.id.tv_tip2;
         TextView tip2 = rootView.findViewById(id);
         if (tip2 == null) {
            break missingId;
         }

         id = R.id.tv_tip3;
         TextView tip3 = rootView.findViewById(id);
         if (tip3 == null) {
            break missingId;
         }

         id = R.id.tv_tip4;
         TextView tip4 = rootView.findViewById(id);
         if (tip4 == null) {
            break missingId;
         }

         id = R.id.tv_get_code;
         TextView text1 = rootView.findViewById(id);
         if (text1 == null) {
            break missingId;
         }

         id = R.id.tv_submit_edit_form;
         TextView text2 = rootView.findViewById(id);
         if (text2 == null) {
            break missingId;
         }

         id = R.id.tv_extra;
         TextView text3 = rootView.findViewById(id);
         if (text3 == null) {
            break missingId;
         }

         id = R.id.tv_tip;
         TextView tip5 = rootView.findViewById(id);
         if (tip5 == null) {
            break missingId;
         }

         // The cast to ConstraintLayout throws ClassCastException for any other root type.
         return new EditFormBinding((ConstraintLayout) rootView, input1, input2, input3, input4, titleBar, tip1, tip2, tip3, tip4, text1, text2, text3, tip5);
      }
      // getResourceName can itself throw Resources.NotFoundException if the id is not in the app's
      // resources.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
