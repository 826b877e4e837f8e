/*
 * Inflates or wraps activity_user_setting, a LinearLayout that holds an avatar, a title bar and
 * nineteen text views. bind looks them up in a fixed order and throws a NullPointerException
 * naming the first that is missing. It then passes every view to the constructor, which keeps the
 * avatar and sixteen text views. The title bar, the cast root and unusedText1 to unusedText3 are
 * required but not stored.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.telnono.smart.rice.R;
import com.telnono.smart.widget.RoundImageView;
import com.telnono.smart.widget.TitleBar;

public final class UserInfoBinding implements ViewBinding {
   public final LinearLayout rootView;

   public final RoundImageView avatarImage;

   /**
    * Field names are numbered by lookup order, not by declaration order. text1 is tv_address_row
    * and text10 is tv_mobile.
    */
   public final TextView text1;

   public final TextView text10;

   public final TextView text11;

   public final TextView text12;

   public final TextView text13;

   public final TextView text14;

   public final TextView text15;

   public final TextView text16;

   public final TextView text2;

   public final TextView text3;

   public final TextView text4;

   public final TextView text5;

   public final TextView text6;

   public final TextView text7;

   public final TextView text8;

   public final TextView text9;

   /**
    * unusedText1, unusedText2 and unusedText3 sit between the numbered text views where bind finds
    * them, after text6, text9 and text15. Removing one means changing both this list and the call
    * in bind.
    */
   public UserInfoBinding(LinearLayout rootView, RoundImageView avatarImage, TitleBar titleBar, LinearLayout rootLayout, TextView text1, TextView text2,
         TextView text3, TextView text4, TextView text5, TextView text6, TextView unusedText1, TextView text7, TextView text8,
         TextView text9, TextView unusedText2, TextView text10, TextView text11, TextView text12, TextView text13, TextView text14,
         TextView text15, TextView unusedText3, TextView text16) {
      this.rootView = rootView;
      this.avatarImage = avatarImage;
      // Assigned by name rather than in parameter order, so the skipped parameters do not shift
      // the numbered fields.
      this.text1 = text1;
      this.text10 = text10;
      this.text11 = text11;
      this.text12 = text12;
      this.text13 = text13;
      this.text14 = text14;
      this.text15 = text15;
      this.text16 = text16;
      this.text2 = text2;
      this.text3 = text3;
      this.text4 = text4;
      this.text5 = text5;
      this.text6 = text6;
      this.text7 = text7;
      this.text8 = text8;
      this.text9 = text9;
   }

   @Override
   public LinearLayout getRoot() {
      return rootView;
   }

   public static UserInfoBinding inflate(LayoutInflater inflater) {
      // A null parent means no layout params come from a parent and nothing is attached.
      return inflate(inflater, null, false);
   }

   public static UserInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false; with attachToParent true and a null parent, addView throws a
      // NullPointerException.
      View root = inflater.inflate(R.layout.activity_user_setting, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   public static UserInfoBinding bind(View rootView) {
      // Breaks out with the id of the first required view that is missing.
      int id;
      missingId: {
         id = R.id.iv_avatar;
         RoundImageView avatarImage = rootView.findViewById(id);
         if (avatarImage == null) {
            break missingId;
         }

         id = R.id.title_bar_user_info;
         TitleBar titleBar = rootView.findViewById(id);
         if (titleBar == null) {
            break missingId;
         }

         // The cast happens before the remaining lookups. A root that is not a LinearLayout throws
         // ClassCastException even when later views are missing.
         LinearLayout rootLayout = (LinearLayout) rootView;

         // Row and value ids mostly alternate: text1 and text2 are tv_address_row and tv_address,
         // and text3 and text4 are tv_area_row and tv_area.
         id = R.id.tv_address_row;
         TextView text1 = rootView.findViewById(id);
         if (text1 == null) {
            break missingId;
         }

         id = R.id.tv_address;
         TextView text2 = rootView.findViewById(id);
         if (text2 == null) {
            break missingId;
         }

         id = R.id.tv_area_row;
         TextView text3 = rootView.findViewById(id);
         if (text3 == null) {
            break missingId;
         }

         id = R.id.tv_area;
         TextView text4 = rootView.findViewById(id);
         if (text4 == null) {
            break missingId;
         }

         id = R.id.tv_avatar_row;
         TextView text5 = rootView.findViewById(id);
         if (text5 == null) {
            break missingId;
         }

         id = R.id.tv_log_off;
         TextView text6 = rootView.findViewById(id);
         if (text6 == null) {
            break missingId;
         }

         // Required like every other lookup. A missing tv_setting_unused1 fails bind even though
         // the view is not kept.
         id = R.id.tv_setting_unused1;
         TextView unusedText1 = rootView.findViewById(id);
         if (unusedText1 == null) {
            break missingId;
         }

         id = R.id.tv_logout;
         TextView text7 = rootView.findViewById(id);
         if (text7 == null) {
            break missingId;
         }

         id = R.id.tv_true_name_row;
         TextView text8 = rootView.findViewById(id);
         if (text8 == null) {
            break missingId;
         }

         id = R.id.tv_true_name;
         TextView text9 = rootView.findViewById(id);
         if (text9 == null) {
            break missingId;
         }

         id = R.id.tv_setting_unused2;
         TextView unusedText2 = rootView.findViewById(id);
         if (unusedText2 == null) {
            break missingId;
         }

         // No row id precedes tv_mobile; the previous lookup is tv_setting_unused2.
         id = R.id.tv_mobile;
         TextView text10 = rootView.findViewById(id);
         if (text10 == null) {
            break missingId;
         }

         id = R.id.tv_password_row;
         TextView text11 = rootView.findViewById(id);
         if (text11 == null) {
            break missingId;
         }

         id = R.id.tv_sex_row;
         TextView text12 = rootView.findViewById(id);
         if (text12 == null) {
            break missingId;
         }

         id = R.id.tv_sex;
         TextView text13 = rootView.findViewById(id);
         if (text13 == null) {
            break missingId;
         }

         id = R.id.tv_company_row;
         TextView text14 = rootView.findViewById(id);
         if (text14 == null) {
            break missingId;
         }

         id = R.id.tv_company;
         TextView text15 = rootView.findViewById(id);
         if (text15 == null) {
            break missingId;
         }

         id = R.id.tv_setting_unused3;
         TextView unusedText3 = rootView.findViewById(id);
         if (unusedText3 == null) {
            break missingId;
         }

         id = R.id.tv_user_type;
         TextView text16 = rootView.findViewById(id);
         if (text16 == null) {
            break missingId;
         }

         // rootLayout and the first argument are the same object, cast twice.
         return new UserInfoBinding((LinearLayout) rootView, avatarImage, titleBar, rootLayout, text1, text2, text3, text4, text5, text6, unusedText1,
               text7, text8, text9, unusedText2, text10, text11, text12, text13, text14, text15, unusedText3, text16);
      }
      // Reached only after a break; the resource name of the last id tried goes into the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
