package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telnono.smart.R;
import com.telnono.smart.widget.TitleBar;

/**
 * ViewBinding class for {@code activity_list_page.xml}.
 */
public final class ListPageBinding implements ViewBinding {

    /**
     * The root and seven views are kept as fields. Six further views are required by bind but have
     * no field.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final RecyclerView listTop;

    @NonNull
    public final RecyclerView listBottom;

    @NonNull
    public final TextView labelOne;

    @NonNull
    public final TextView labelTwo;

    @NonNull
    public final TextView labelThree;

    @NonNull
    public final TextView labelFour;

    @NonNull
    public final TextView labelFive;

    /**
     * headerIcon, titleBar, badge, labelMid, labelFooter and divider are accepted but not stored.
     * The parameter order matches bind's lookup order.
     */
    public ListPageBinding(@NonNull ConstraintLayout root,
                            @NonNull ImageView headerIcon,
                            @NonNull TitleBar titleBar,
                            @NonNull RecyclerView listTop,
                            @NonNull RecyclerView listBottom,
                            @NonNull TextView badge,
                            @NonNull TextView labelOne,
                            @NonNull TextView labelTwo,
                            @NonNull TextView labelMid,
                            @NonNull TextView labelThree,
                            @NonNull TextView labelFour,
                            @NonNull TextView labelFive,
                            @NonNull TextView labelFooter,
                            @NonNull View divider) {
        this.root = root;
        this.listTop = listTop;
        this.listBottom = listBottom;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Binds the inflated {@code View} to the ViewBinding.
     *
     * @param view the root view inflated from {@code activity_list_page.xml}
     * @return a new binding instance wrapping {@code view}
     */
    @NonNull
    public static ListPageBinding bind(@NonNull View view) {
        // Thirteen lookups run in the order listed. The first missing ID throws
        // NullPointerException with that ID's resource name, and the remaining IDs are not
        // checked.
        int id;

        id = R.id.image_user;
        ImageView headerIcon = view.findViewById(id);
        if (headerIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.title_bar;
        TitleBar titleBar = view.findViewById(id);
        if (titleBar == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.recycler_top;
        RecyclerView listTop = view.findViewById(id);
        if (listTop == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.recycler_view;
        RecyclerView listBottom = view.findViewById(id);
        if (listBottom == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // tv_create is also bound by LoginBinding. Each bind searches only the view it is
        // given, so the two bindings resolve it independently.
        id = R.id.tv_create;
        TextView badge = view.findViewById(id);
        if (badge == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.label_one;
        TextView labelOne = view.findViewById(id);
        if (labelOne == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.cover;
        TextView labelTwo = view.findViewById(id);
        if (labelTwo == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.label_mid;
        TextView labelMid = view.findViewById(id);
        if (labelMid == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.label_three;
        TextView labelThree = view.findViewById(id);
        if (labelThree == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // text_top_time, text_top_unit and text_sender are also the IDs HeaderBinding binds.
        // Lookups here see only this layout's tree.
        id = R.id.text_top_time;
        TextView labelFour = view.findViewById(id);
        if (labelFour == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.text_top_unit;
        TextView labelFive = view.findViewById(id);
        if (labelFive == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.text_sender;
        TextView labelFooter = view.findViewById(id);
        if (labelFooter == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The view under list_tab_root is typed as a plain View, so any view class is accepted
        // there without a ClassCastException.
        id = R.id.list_tab_root;
        View divider = view.findViewById(id);
        if (divider == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The root must be a ConstraintLayout. The argument order must match the constructor,
        // since several adjacent parameters share the TextView type.
        return new ListPageBinding((ConstraintLayout) view, headerIcon, titleBar, listTop, listBottom,
                badge,
                labelOne,
                labelTwo,
                labelMid,
                labelThree,
                labelFour,
                labelFive,
                labelFooter,
                divider);
    }

    /**
     * Inflates a new {@code ListPageBinding} from the layout resource.
     *
     * @param inflater the {@code LayoutInflater} used to inflate the layout
     * @return a new binding instance wrapping the inflated view
     */
    @NonNull
    public static ListPageBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root's layout_* attributes without LayoutParams until the view
        // is added somewhere.
        return inflateAttached(inflater, null, false);
    }

    /**
     * Inflates a new {@code ListPageBinding} and optionally attaches it to {@code root}.
     *
     * @param inflater the {@code LayoutInflater} used to inflate the layout
     * @param root     the parent {@code ViewGroup} to attach to, or {@code null}
     * @param attach   {@code true} to attach the inflated view to {@code root}
     * @return a new binding instance wrapping the inflated view
     */
    @NonNull
    public static ListPageBinding inflateAttached(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root,
                                                  boolean attach) {
        // attachToRoot is false so inflate returns this layout, not root. When attach is true,
        // root must be non-null.
        View view = inflater.inflate(R.layout.activity_list_page, root, false);
        if (attach) {
            root.addView(view);
        }
        return bind(view);
    }
}
