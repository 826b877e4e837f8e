/*
 * Binds the report screen's layout to typed view references. inflate builds
 * R.layout.activity_report_user, bind finds each required child by ID in a fixed order, and the
 * constructor keeps the results in final fields. The first missing child ends bind with a
 * NullPointerException naming its resource. The fields give two lists, a Group, a text input and a
 * submit button.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telnono.smart.rice.R;

/**
 * Holds typed references to the views of R.layout.activity_report_user. The root is a
 * ConstraintLayout because group is a Group.
 */
public final class ActivityReportUserBinding implements ViewBinding {
    /**
     * The view passed to bind; the ConstraintLayout cast in bind fails with ClassCastException if
     * the layout's root is of another class.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView parentList;

    /**
     * Shows or hides the child-type section (its label and childList).
     */
    @NonNull
    public final Group group;

    /**
     * Child-type list; showing or hiding it goes through group rather than this view directly.
     */
    @NonNull
    public final RecyclerView childList;

    @NonNull
    public final EditText contentInput;

    @NonNull
    public final TextView submitButton;

    /**
     * Stores the views as given, with no null checks; bind guarantees each one was found.
     */
    public ActivityReportUserBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView parentList, @NonNull Group group,
            @NonNull RecyclerView childList, @NonNull EditText contentInput,
            @NonNull TextView submitButton) {
        this.rootView = rootView;
        this.parentList = parentList;
        this.group = group;
        this.childList = childList;
        this.contentInput = contentInput;
        this.submitButton = submitButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root stays detached and gets no parent layout params.
     */
    @NonNull
    public static ActivityReportUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityReportUserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so the returned view is this layout's root, not parent;
        // attaching happens only by addView, which requires a non-null parent when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.activity_report_user, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityReportUserBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so a break leaves it naming the first missing view.
        missingId: {
            // Lookups begin with parent_list, and each searches rootView together with all its
            // descendants.
            id = R.id.parent_list;
            RecyclerView parentList = rootView.findViewById(id);
            if (parentList == null) {
                break missingId;
            }
            // A Group is itself a View inside the ConstraintLayout, so findViewById finds it like
            // any other child.
            id = R.id.group;
            Group group = rootView.findViewById(id);
            if (group == null) {
                break missingId;
            }
            id = R.id.child_list;
            RecyclerView childList = rootView.findViewById(id);
            if (childList == null) {
                break missingId;
            }
            id = R.id.content_input;
            EditText contentInput = rootView.findViewById(id);
            if (contentInput == null) {
                break missingId;
            }
            id = R.id.submit_button;
            TextView submitButton = rootView.findViewById(id);
            if (submitButton == null) {
                break missingId;
            }
            // Reached only after all five lookups succeeded; every failure has already broken out
            // of the block.
            return new ActivityReportUserBinding((ConstraintLayout) rootView, parentList, group,
                    childList, contentInput, submitButton);
        }
        // For example, a layout lacking child_list leaves id at R.id.child_list, and
        // getResourceName turns it into the package:id/child_list name in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
