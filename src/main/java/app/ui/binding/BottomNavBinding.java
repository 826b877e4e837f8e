package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telnono.smart.R;
import com.telnono.smart.widget.FitWindowFrameLayout;

/**
 * ViewBinding class for {@code activity_bottom_navigation.xml}.
 */
public final class BottomNavBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView unreadDot;

    @NonNull
    public final BottomNavigationView navigation;

    /**
     * barrier, content and framework are required by bind but not stored. content is always the
     * same object as root.
     */
    public BottomNavBinding(@NonNull ConstraintLayout root,
                             @NonNull Barrier barrier,
                             @NonNull ConstraintLayout content,
                             @NonNull FitWindowFrameLayout framework,
                             @NonNull ImageView unreadDot,
                             @NonNull BottomNavigationView navigation) {
        this.root = root;
        this.unreadDot = unreadDot;
        this.navigation = navigation;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Binds the inflated {@code View} to the ViewBinding.
     *
     * @param view the root view inflated from {@code activity_bottom_navigation.xml}
     * @return a new binding instance wrapping {@code view}
     */
    @NonNull
    public static BottomNavBinding bind(@NonNull View view) {
        int id;

        // The barrier is looked up before the root cast. A missing barrier is therefore reported
        // as a NullPointerException even when the root is not a ConstraintLayout.
        id = R.id.barrier;
        Barrier barrier = view.findViewById(id);
        if (barrier == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The root view itself is also passed as the content layout
        ConstraintLayout content = (ConstraintLayout) view;

        id = R.id.fl_content;
        FitWindowFrameLayout framework = view.findViewById(id);
        if (framework == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // Whatever view carries end_guideline must be an ImageView. It becomes the unreadDot field.
        id = R.id.end_guideline;
        ImageView unreadDot = view.findViewById(id);
        if (unreadDot == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.nv_navigation;
        BottomNavigationView navigation = view.findViewById(id);
        if (navigation == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // content fills both the root and the content parameters, so getRoot() returns that same
        // layout.
        return new BottomNavBinding(content, barrier, content, framework, unreadDot, navigation);
    }

    /**
     * Inflates a new {@code BottomNavBinding} from the layout resource.
     *
     * @param inflater the {@code LayoutInflater} used to inflate the layout
     * @return a new binding instance wrapping the inflated view
     */
    @NonNull
    public static BottomNavBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    /**
     * Inflates a new {@code BottomNavBinding} and optionally attaches it to {@code root}.
     *
     * @param inflater the {@code LayoutInflater} used to inflate the layout
     * @param root     the parent {@code ViewGroup} to attach to, or {@code null}
     * @param attach   {@code true} to attach the inflated view to {@code root}
     * @return a new binding instance wrapping the inflated view
     */
    @NonNull
    public static BottomNavBinding inflateAttached(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup root,
                                                   boolean attach) {
        // attachToRoot is false so bind receives the inflated layout, not root. When attach is
        // true, root must be non-null.
        View view = inflater.inflate(R.layout.activity_bottom_navigation, root, false);
        if (attach) {
            root.addView(view);
        }
        return bind(view);
    }
}
