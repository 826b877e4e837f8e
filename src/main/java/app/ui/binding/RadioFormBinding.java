/*
 * Inflates or wraps activity_feedback and checks eleven views in a fixed order before building the
 * binding. The first id found missing is named in a NullPointerException. inflate with one
 * argument passes no parent and no attachment; the three-argument form may add the root to the
 * given parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telnono.smart.rice.R;
import com.telnono.smart.widget.TitleBar;

/**
 * Binds the radio form layout. All eleven looked-up views must be present for bind to succeed.
 * Only the search input, radio group, recycler view and three text views are kept as fields; the
 * radio buttons and title bar are reached through the root.
 */
public final class RadioFormBinding implements ViewBinding {
   public final ConstraintLayout rootView;

   /**
    * Bound to et_feedback_content.
    */
   public final EditText contentInput;

   public final RadioGroup radioGroup;

   public final RecyclerView recyclerView;

   /**
    * Bound to tv_tip1_check_box_item; text2 is tv_submit and text3 is tv_submit_check_box_item.
    */
   public final TextView text1;

   public final TextView text2;

   public final TextView text3;

   /**
    * text4 is accepted but not stored. Parameter order matches the lookup order in bind, so the
    * two must change together.
    */
   public RadioFormBinding(ConstraintLayout rootView, EditText contentInput, TitleBar titleBar, RadioButton radio1,
         RadioButton radio2, RadioButton radio3, RadioGroup radioGroup, RecyclerView recyclerView, TextView text1,
         TextView text2, TextView text3, TextView text4) {
      this.rootView = rootView;
      this.contentInput = contentInput;
      this.radioGroup = radioGroup;
      this.recyclerView = recyclerView;
      this.text1 = text1;
      this.text2 = text2;
      this.text3 = text3;
   }

   @Override
   public ConstraintLayout getRoot() {
      return rootView;
   }

   public static RadioFormBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static RadioFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToRoot stays false. With attachToParent true and a null parent, addView throws a
      // NullPointerException.
      View root = inflater.inflate(R.layout.activity_feedback, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   public static RadioFormBinding bind(View rootView) {
      // Breaks out with the id of the first required view that is missing.
      int id;
      missingId: {
         id = R.id.et_feedback_content;
         EditText contentInput = rootView.findViewById(id);
         if (contentInput == null) {
            break missingId;
         }

         id = R.id.title_bar_radio_form;
         TitleBar titleBar = rootView.findViewById(id);
         if (titleBar == null) {
            break missingId;
         }

         // The three radio buttons are looked up before the group, so a missing button is reported
         // even when radioGroup is also absent.
         id = R.id.radioButton1;
         RadioButton radio1 = rootView.findViewById(id);
         if (radio1 == null) {
            break missingId;
         }

         id = R.id.radioButton2;
         RadioButton radio2 = rootView.findViewById(id);
         if (radio2 == null) {
            break missingId;
         }

         id = R.id.radioButton3;
         RadioButton radio3 = rootView.findViewById(id);
         if (radio3 == null) {
            break missingId;
         }

         id = R.id.radioGroup;
         RadioGroup radioGroup = rootView.findViewById(id);
         if (radioGroup == null) {
            break missingId;
         }

         id = R.id.rv_images;
         RecyclerView recyclerView = rootView.findViewById(id);
         if (recyclerView == null) {
            break missingId;
         }

         // This id, and tv_submit_check_box_item below, are the same names CheckBoxItemBinding
         // looks for; here they only have to exist in activity_feedback.
         id = R.id.tv_tip1_check_box_item;
         TextView text1 = rootView.findViewById(id);
         if (text1 == null) {
            break missingId;
         }

         id = R.id.tv_submit;
         TextView text2 = rootView.findViewById(id);
         if (text2 == null) {
            break missingId;
         }

         id = R.id.tv_submit_check_box_item;
         TextView text3 = rootView.findViewById(id);
         if (text3 == null) {
            break missingId;
         }

         // tv_tip is the last required view. Its absence is reported only if all ten earlier
         // lookups passed.
         id = R.id.tv_tip;
         TextView text4 = rootView.findViewById(id);
         if (text4 == null) {
            break missingId;
         }

         // The root is cast to ConstraintLayout here, so any other root type throws
         // ClassCastException.
         return new RadioFormBinding((ConstraintLayout) rootView, contentInput, titleBar, radio1, radio2, radio3, radioGroup, recyclerView, text1, text2, text3,
               text4);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
