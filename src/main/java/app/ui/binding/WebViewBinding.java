/*
 * Inflates or wraps activity_web_view and exposes its progress bar, title bar and web view, all
 * three kept as fields. bind requires pb_web, title_bar_progress_image and web_view in that order
 * and throws a NullPointerException naming the first that is absent. inflate with one argument has
 * no parent; the three-argument form attaches only when asked.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telnono.smart.rice.R;
import com.telnono.smart.widget.TitleBar;

public final class WebViewBinding implements ViewBinding {
   public final ConstraintLayout rootView;

   public final ProgressBar progressBar;

   public final TitleBar titleBar;

   /**
    * Non-null after bind or inflate, since bind refuses to build a binding without it.
    */
   public final WebView webView;

   public WebViewBinding(ConstraintLayout rootView, ProgressBar progressBar, TitleBar titleBar, WebView webView) {
      this.rootView = rootView;
      this.progressBar = progressBar;
      this.titleBar = titleBar;
      this.webView = webView;
   }

   @Override
   public ConstraintLayout getRoot() {
      return rootView;
   }

   public static WebViewBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static WebViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToRoot is false, so the optional addView below is the only place the root joins the
      // parent.
      View root = inflater.inflate(R.layout.activity_web_view, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   public static WebViewBinding bind(View rootView) {
      // Breaks out with the id of the first required view that is missing.
      int id;
      missingId: {
         // The progress bar is checked first. If both it and the web view are missing, the message
         // names pb_web.
         id = R.id.pb_web;
         ProgressBar progressBar = rootView.findViewById(id);
         if (progressBar == null) {
            break missingId;
         }

         id = R.id.title_bar_progress_image;
         TitleBar titleBar = rootView.findViewById(id);
         if (titleBar == null) {
            break missingId;
         }

         id = R.id.web_view;
         WebView webView = rootView.findViewById(id);
         if (webView == null) {
            break missingId;
         }

         // The root must be a ConstraintLayout or the cast throws ClassCastException.
         return new WebViewBinding((ConstraintLayout) rootView, progressBar, titleBar, webView);
      }
      // Only a break reaches this line. getResourceName turns the failed id into its name for the
      // message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
