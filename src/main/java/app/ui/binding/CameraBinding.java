/*
 * Holds typed references to the views of the R.layout.activity_pest_ident layout: a root
 * ConstraintLayout, two ImageViews, a CameraView and a TextView. inflate creates the view tree and
 * hands it to bind. bind looks up each required child by ID and either builds the binding or
 * throws, naming the first ID it could not find. Callers read the public final fields, and getRoot
 * supplies the root for use as content or for adding to a container.
 */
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

public final class CameraBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView albumIcon;

  @NonNull
  public final CameraView cameraView;

  @NonNull
  public final TextView label;

  public CameraBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeIcon,
      @NonNull ImageView albumIcon, @NonNull CameraView cameraView, @NonNull TextView label) {
    this.rootView = rootView;
    this.closeIcon = closeIcon;
    this.albumIcon = albumIcon;
    this.cameraView = cameraView;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned detached and gets no layout params derived
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always uses attachToRoot false, so the returned view is the layout's own root,
    // which is what bind must receive. Passing parent still lets the inflater build layout params
    // that suit that container.
    View root = inflater.inflate(R.layout.activity_pest_ident, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that a break leaves it holding the ID that failed.
    // For example, if iv_close is found but iv_album is not, the exception reports iv_album's
    // resource name and the later lookups are skipped.
    missingId: {
      id = R.id.iv_close;
      ImageView closeIcon = rootView.findViewById(id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.iv_album;
      ImageView albumIcon = rootView.findViewById(id);
      if (albumIcon == null) {
        break missingId;
      }

      id = R.id.camera_view;
      CameraView cameraView = rootView.findViewById(id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.tv_take_photo;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      // closeIcon and albumIcon share a type, so their order here must match the constructor.
      return new CameraBinding((ConstraintLayout) rootView, closeIcon, albumIcon, cameraView, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
