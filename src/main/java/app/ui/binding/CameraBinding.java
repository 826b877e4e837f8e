package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telnono.smart.rice.R;
import com.telnono.smart.rice.widget.CameraView;

/**
 * Binding for a ConstraintLayout with two ImageViews, a CameraView and a TextView, all required.
 */
public final class CameraBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final CameraView bigImage;

  @NonNull
  public final TextView label;

  public CameraBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull ImageView secondImage, @NonNull CameraView bigImage, @NonNull TextView label) {
    this.rootView = rootView;
    this.image = image;
    this.secondImage = secondImage;
    this.bigImage = bigImage;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so parent layout params apply. The addView call below does the attaching.
    View root = inflater.inflate(R.layout.activity_pest_ident, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraBinding bind(@NonNull View rootView) {
    int id;
    // Each view is cast to its declared type on assignment. A view with the right ID but the wrong
    // type throws ClassCastException instead of reaching the missing-ID message.
    missingId: {
      id = R.id.iv_close;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.iv_album;
      ImageView secondImage = rootView.findViewById(id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.camera_view;
      CameraView bigImage = rootView.findViewById(id);
      if (bigImage == null) {
        break missingId;
      }

      id = R.id.tv_take_photo;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      // image and secondImage share a type, so their order here must match the constructor.
      return new CameraBinding((ConstraintLayout) rootView, image, secondImage, bigImage, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
