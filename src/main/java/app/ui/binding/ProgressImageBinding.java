/*
 * Binds the R.layout.activity_pdf_detail screen: a root ConstraintLayout holding two ImageViews, a
 * ProgressBar, a RelativeLayout and a TitleBar. bind requires all five child IDs, checks them in a
 * fixed order, and throws a NullPointerException naming the first missing one. Otherwise it passes
 * the views to the constructor, which fills the public fields that callers read. Either inflate
 * overload creates the view tree and finishes in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telnono.smart.rice.R;
import com.telnono.smart.widget.TitleBar;

public final class ProgressImageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView collectButton;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final RelativeLayout readerContainer;

  public ProgressImageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView collectButton,
      @NonNull ImageView shareButton, @NonNull ProgressBar progressView,
      @NonNull RelativeLayout readerContainer, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.collectButton = collectButton;
    this.shareButton = shareButton;
    this.progressView = progressView;
    this.readerContainer = readerContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attachToRoot false, so the inflater can build layout params for that
    // container while still returning the root itself.
    View root = inflater.inflate(R.layout.activity_pdf_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // collectButton and shareButton are both ImageViews, so their lookup order and constructor
      // positions must stay aligned; a swap would compile and bind each field to the other icon.
      id = R.id.iv_collect;
      ImageView collectButton = rootView.findViewById(id);
      if (collectButton == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.rl_reader;
      RelativeLayout readerContainer = rootView.findViewById(id);
      if (readerContainer == null) {
        break missingId;
      }

      // The TitleBar is checked last, so a layout missing it fails only after the other four views
      // were found.
      id = R.id.title_bar_progress_image;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      return new ProgressImageBinding((ConstraintLayout) rootView, collectButton, shareButton,
          progressView, readerContainer, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
