/*
 * Binds the seed-counting screen's layout to typed view references. inflate builds
 * R.layout.activity_rice_seed, bind finds each required child by ID in a fixed order, and the
 * constructor keeps the results in final fields. A missing child ends bind with a
 * NullPointerException naming its resource, and a root that is not a LinearLayout ends it with
 * ClassCastException. The fields cover a tip line, a crop selector, four action buttons, a
 * zoomable PhotoView and the editable seed count.
 */
package app.shared.core.feature.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.telnono.smart.rice.R;

/**
 * Holds typed references to the views of R.layout.activity_rice_seed.
 */
public final class RiceSeedBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to LinearLayout; getRoot hands it back.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tipText;

    @NonNull
    public final TextView cropSelectView;

    @NonNull
    public final TextView addBreedButton;

    @NonNull
    public final TextView seedListButton;

    @NonNull
    public final TextView pickImageButton;

    @NonNull
    public final TextView submitButton;

    /**
     * A PhotoView from the chrisbanes library, so the picture shown here can be pinched and
     * zoomed.
     */
    @NonNull
    public final PhotoView imageView;

    /**
     * Filled with the analysed seed count; the user may correct it before submitting.
     */
    @NonNull
    public final EditText seedCountText;

    /**
     * Keeps the views exactly as passed, with no checks; bind is the path that ensures none is
     * null.
     */
    public RiceSeedBinding(@NonNull LinearLayout rootView, @NonNull TextView tipText,
            @NonNull TextView cropSelectView, @NonNull TextView addBreedButton,
            @NonNull TextView seedListButton, @NonNull TextView pickImageButton,
            @NonNull TextView submitButton, @NonNull PhotoView imageView,
            @NonNull EditText seedCountText) {
        this.rootView = rootView;
        this.tipText = tipText;
        this.cropSelectView = cropSelectView;
        this.addBreedButton = addBreedButton;
        this.seedListButton = seedListButton;
        this.pickImageButton = pickImageButton;
        this.submitButton = submitButton;
        this.imageView = imageView;
        this.seedCountText = seedCountText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root is left detached and gets no parent layout params.
     */
    @NonNull
    public static RiceSeedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RiceSeedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told never to attach, so it returns this layout's root and not parent;
        // attaching happens only by the explicit addView, which needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_rice_seed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RiceSeedBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so a break leaves it naming the first missing view.
        missingId: {
            // Each lookup searches rootView and every view below it, starting with tip_text.
            id = R.id.tip_text;
            TextView tipText = rootView.findViewById(id);
            if (tipText == null) {
                break missingId;
            }
            id = R.id.crop_select_view;
            TextView cropSelectView = rootView.findViewById(id);
            if (cropSelectView == null) {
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
            // The view under image_view must be a PhotoView; a view of another class there fails
            // with ClassCastException on assignment.
            id = R.id.image_view;
            PhotoView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }
            id = R.id.seed_count_text;
            EditText seedCountText = rootView.findViewById(id);
            if (seedCountText == null) {
                break missingId;
            }
            // Only reached after all eight lookups found their views; otherwise a break has
            // skipped past this return.
            return new RiceSeedBinding((LinearLayout) rootView, tipText, cropSelectView,
                    addBreedButton, seedListButton, pickImageButton, submitButton, imageView,
                    seedCountText);
        }
        // For example, a layout lacking seed_count_text leaves id at R.id.seed_count_text, and
        // getResourceName gives its full package:id/seed_count_text name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
