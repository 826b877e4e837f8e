/*
 * Binds the rice angle screen's layout to typed view references. inflate builds
 * R.layout.activity_rice_angle, bind looks up each required child by ID in a fixed order, and the
 * constructor keeps the found views in final fields. A child that is not found ends bind with a
 * NullPointerException naming its resource, and the root must be a LinearLayout for the last cast.
 * The fields expose an instruction line, the breed text, four action buttons, a zoomable PhotoView
 * and the angle text.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.telnono.smart.rice.R;

/**
 * Holds typed references to the views of R.layout.activity_rice_angle.
 */
public final class ActivityRiceAngleBinding implements ViewBinding {
    /**
     * The view given to bind, cast to LinearLayout; getRoot returns it.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView instructionText;

    @NonNull
    public final TextView breedText;

    @NonNull
    public final TextView addBreedButton;

    @NonNull
    public final TextView seedListButton;

    @NonNull
    public final TextView pickImageButton;

    @NonNull
    public final TextView submitButton;

    /**
     * A chrisbanes PhotoView, so the picture shown can be pinched and zoomed.
     */
    @NonNull
    public final PhotoView photoView;

    /**
     * Typed as TextView, so a TextView or any subclass of it under angle_text fits.
     */
    @NonNull
    public final TextView angleText;

    /**
     * Keeps the views as passed and checks none of them; bind is the path that ensures they are
     * non-null.
     */
    public ActivityRiceAngleBinding(@NonNull LinearLayout rootView,
            @NonNull TextView instructionText, @NonNull TextView breedText,
            @NonNull TextView addBreedButton, @NonNull TextView seedListButton,
            @NonNull TextView pickImageButton, @NonNull TextView submitButton,
            @NonNull PhotoView photoView, @NonNull TextView angleText) {
        this.rootView = rootView;
        this.instructionText = instructionText;
        this.breedText = breedText;
        this.addBreedButton = addBreedButton;
        this.seedListButton = seedListButton;
        this.pickImageButton = pickImageButton;
        this.submitButton = submitButton;
        this.photoView = photoView;
        this.angleText = angleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, leaving the root detached and without parent layout params.
     */
    @NonNull
    public static ActivityRiceAngleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRiceAngleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so it returns this layout's root rather than parent;
        // attaching is done only by the addView below, and attachToParent true with a null parent
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_rice_angle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRiceAngleBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so a break leaves it naming the first missing view.
        missingId: {
            // The first of eight lookups; each searches rootView and every view beneath it.
            id = R.id.instruction_text;
            TextView instructionText = rootView.findViewById(id);
            if (instructionText == null) {
                break missingId;
            }
            id = R.id.breed_text;
            TextView breedText = rootView.findViewById(id);
            if (breedText == null) {
                break missingId;
            }
            id = R.id.add_breed_button;
            TextView addBreedButton = rootView.findViewById(id);
            if (addBreedButton == null) {
                break missingId;
            }
            id = R.id.seed_list_button;
            TextView seedListButton = rootView.findViewById(id);
            if (seedListButton == null) {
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
            // The view under photo_view must be a PhotoView, or the assignment fails with
            // ClassCastException.
            id = R.id.photo_view;
            PhotoView photoView = rootView.findViewById(id);
            if (photoView == null) {
                break missingId;
            }
            id = R.id.angle_text;
            TextView angleText = rootView.findViewById(id);
            if (angleText == null) {
                break missingId;
            }
            // Only reached once all eight views were found, since every failed lookup breaks past
            // this return.
            return new ActivityRiceAngleBinding((LinearLayout) rootView, instructionText,
                    breedText, addBreedButton, seedListButton, pickImageButton, submitButton,
                    photoView, angleText);
        }
        // For example, if add_breed_button is absent, the two earlier lookups pass, id holds
        // R.id.add_breed_button, and the message ends with its package:id/add_breed_button name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
