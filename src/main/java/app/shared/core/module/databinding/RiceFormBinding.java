/*
 * Binds the rice form screen's layout to typed view references. inflate builds
 * R.layout.activity_rice_form, bind looks up each required child by ID in a fixed order, and the
 * constructor stores the results in final fields that callers read directly. The first child not
 * found ends bind with a NullPointerException naming its resource, and the root must be a
 * LinearLayout for the final cast to succeed. Besides the tip, crop and button text views it
 * exposes a zoomable PhotoView, a RecyclerView list and a time text.
 */
package app.shared.core.module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.telnono.smart.rice.R;

/**
 * Holds typed references to the views of R.layout.activity_rice_form.
 */
public final class RiceFormBinding implements ViewBinding {
    /**
     * The view given to bind, cast to LinearLayout; getRoot returns this same object.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tipText;

    @NonNull
    public final TextView cropField;

    @NonNull
    public final TextView breedAddButton;

    @NonNull
    public final TextView formListButton;

    @NonNull
    public final TextView pickImageButton;

    @NonNull
    public final TextView submitButton;

    /**
     * A chrisbanes PhotoView, which supports pinch zoom on the chosen picture.
     */
    @NonNull
    public final PhotoView imageView;

    /**
     * A RecyclerView has no adapter or layout manager of its own here; whoever uses this binding
     * must set them before the list shows items.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView timeText;

    /**
     * Copies each view into its field with no checks; bind is what makes sure none of them is
     * null.
     */
    public RiceFormBinding(@NonNull LinearLayout rootView, @NonNull TextView tipText,
            @NonNull TextView cropField, @NonNull TextView breedAddButton,
            @NonNull TextView formListButton, @NonNull TextView pickImageButton,
            @NonNull TextView submitButton, @NonNull PhotoView imageView,
            @NonNull RecyclerView recyclerView, @NonNull TextView timeText) {
        this.rootView = rootView;
        this.tipText = tipText;
        this.cropField = cropField;
        this.breedAddButton = breedAddButton;
        this.formListButton = formListButton;
        this.pickImageButton = pickImageButton;
        this.submitButton = submitButton;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.timeText = timeText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root is detached and takes no layout params from a parent.
     */
    @NonNull
    public static RiceFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RiceFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false so the returned view is this layout's root, not parent;
        // attaching is done only by addView below, which throws NullPointerException if
        // attachToParent is true and parent is null.
        View root = inflater.inflate(R.layout.activity_rice_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RiceFormBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so a break leaves it naming the first missing view.
        missingId: {
            // Lookups go in a fixed order starting with tip_text, and each one searches rootView
            // and all of its descendants.
            id = R.id.tip_text;
            TextView tipText = rootView.findViewById(id);
            if (tipText == null) {
                break missingId;
            }
            id = R.id.crop_field;
            TextView cropField = rootView.findViewById(id);
            if (cropField == null) {
                break missingId;
            }
            id = R.id.breed_add_button;
            TextView breedAddButton = rootView.findViewById(id);
            if (breedAddButton == null) {
                break missingId;
            }
            id = R.id.form_list_button;
            TextView formListButton = rootView.findViewById(id);
            if (formListButton == null) {
                break missingId;
            }
            id = R.id.pick_image_button;
            TextView pickImageButton = rootView.findViewById(id);
            if (pickImageButton == null) {
                break missingId;
            }
            id = R.id.submit_button;
            TextView submitButton = rootView.findViewById(id);
            if (submitButton == null) {
                break missingId;
            }
            id = R.id.image_view;
            PhotoView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }
            // The view under recycler_view must be a RecyclerView, or the assignment fails with
            // ClassCastException.
            id = R.id.recycler_view;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.time_text;
            TextView timeText = rootView.findViewById(id);
            if (timeText == null) {
                break missingId;
            }
            // Reached only when all nine views were found; the LinearLayout cast fails with
            // ClassCastException for any other root class.
            return new RiceFormBinding((LinearLayout) rootView, tipText, cropField, breedAddButton,
                    formListButton, pickImageButton, submitButton, imageView, recyclerView,
                    timeText);
        }
        // For example, if time_text is the only view missing, the eight earlier lookups pass, id
        // holds R.id.time_text, and the message carries its full package:id/time_text name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
