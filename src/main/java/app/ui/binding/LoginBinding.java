/*
 * Wraps the view tree inflated from activity_profile_edit in typed references. bind looks up
 * twenty-four required children by ID in a fixed order and throws a NullPointerException naming
 * the first ID it cannot find. It then casts the root to ConstraintLayout and passes all
 * twenty-four, plus the root, to the constructor. The constructor keeps the root and thirteen
 * views as public fields and drops the other eleven. inflate delegates to inflateAttached with no
 * parent; inflateAttached inflates the layout detached, optionally adds it to the parent, and then
 * binds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.telnono.smart.R;
import com.telnono.smart.widget.TitleBar;

/**
 * ViewBinding class for {@code activity_profile_edit.xml}.
 */
public final class LoginBinding implements ViewBinding {

    /**
     * Comes from the view passed to bind; a root that is not a ConstraintLayout throws
     * ClassCastException only after all twenty-four lookups pass.
     */
    @NonNull
    public final ConstraintLayout root;

    /**
     * The three EditText fields come from IDs input, password and name, in that order: codeInput
     * holds the view under password and passwordInput the view under name.
     */
    @NonNull
    public final EditText nameInput;

    @NonNull
    public final EditText codeInput;

    @NonNull
    public final EditText passwordInput;

    @NonNull
    public final ImageView backIcon;

    @NonNull
    public final CheckBox agreeCheck;

    /**
     * topPanel comes from rl_content and bottomPanel from bottom. The RelativeLayout under top is
     * found by bind but not kept.
     */
    @NonNull
    public final RelativeLayout topPanel;

    @NonNull
    public final RelativeLayout bottomPanel;

    @NonNull
    public final TextView agreementText;

    @NonNull
    public final TabLayout tabs;

    /**
     * sendCodeButton is the TextView under tv_age.
     */
    @NonNull
    public final TextView sendCodeButton;

    @NonNull
    public final TextView actionOne;

    @NonNull
    public final TextView actionTwo;

    @NonNull
    public final TextView actionThree;

    /**
     * Eleven arguments are required but not stored: the three TextInputLayouts, three of the four
     * ImageViews, the TitleBar, the middle panel, both dividers and the caption. bind still fails
     * if any of them is missing from the layout.
     */
    public LoginBinding(@NonNull ConstraintLayout root,
                               @NonNull EditText nameInput,
                               @NonNull EditText codeInput,
                               @NonNull EditText passwordInput,
                               @NonNull TextInputLayout nameLayout,
                               @NonNull TextInputLayout passwordLayout,
                               @NonNull TextInputLayout emailLayout,
                               @NonNull ImageView backIcon,
                               @NonNull ImageView avatarBorder,
                               @NonNull ImageView avatarBadge,
                              @NonNull ImageView avatarOverlay,
                              @NonNull TitleBar titleBar,
                              @NonNull CheckBox agreeCheck,
                              @NonNull RelativeLayout topPanel,
                              @NonNull RelativeLayout middlePanel,
                              @NonNull RelativeLayout bottomPanel,
                              @NonNull TextView agreementText,
                              @NonNull View dividerTop,
                              @NonNull View dividerBottom,
                              @NonNull TabLayout tabs,
                              @NonNull TextView caption,
                              @NonNull TextView sendCodeButton,
                              @NonNull TextView actionOne,
                              @NonNull TextView actionTwo,
                              @NonNull TextView actionThree) {
        // Only these fourteen assignments expose views; a dropped argument stays reachable only
        // through getRoot.
        this.root = root;
        this.nameInput = nameInput;
        this.codeInput = codeInput;
        this.passwordInput = passwordInput;
        this.backIcon = backIcon;
        this.agreeCheck = agreeCheck;
        this.topPanel = topPanel;
        this.bottomPanel = bottomPanel;
        this.agreementText = agreementText;
        this.tabs = tabs;
        this.sendCodeButton = sendCodeButton;
        this.actionOne = actionOne;
        this.actionTwo = actionTwo;
        this.actionThree = actionThree;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Binds the inflated {@code View} to the ViewBinding.
     *
     * @param view the root view inflated from {@code activity_profile_edit.xml}
     * @return a new binding instance wrapping {@code view}
     */
    @NonNull
    public static LoginBinding bind(@NonNull View view) {
        // One variable carries the ID of each lookup, so the exception names the lookup that
        // returned null.
        int id;

        // Lookups stop at the first miss, so with several views absent the message names only the
        // earliest one in this sequence.
        id = R.id.input;
        EditText nameInput = view.findViewById(id);
        if (nameInput == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.password;
        EditText codeInput = view.findViewById(id);
        if (codeInput == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.name;
        EditText passwordInput = view.findViewById(id);
        if (passwordInput == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // nameLayout, passwordLayout and emailLayout are read from et_input, et_password and
        // et_name. A view under any of these IDs that is not a TextInputLayout throws
        // ClassCastException here.
        id = R.id.et_input;
        TextInputLayout nameLayout = view.findViewById(id);
        if (nameLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.et_password;
        TextInputLayout passwordLayout = view.findViewById(id);
        if (passwordLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.et_name;
        TextInputLayout emailLayout = view.findViewById(id);
        if (emailLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // image_cover is also looked up by ExpertChatBinding; this search covers only the view
        // passed in, so the result comes from this layout alone.
        id = R.id.image_cover;
        ImageView backIcon = view.findViewById(id);
        if (backIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.image_view;
        ImageView avatarBorder = view.findViewById(id);
        if (avatarBorder == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.icon;
        ImageView avatarBadge = view.findViewById(id);
        if (avatarBadge == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.image_overview;
        ImageView avatarOverlay = view.findViewById(id);
        if (avatarOverlay == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The TitleBar is read from title_bar_options, not title_bar.
        id = R.id.title_bar_options;
        TitleBar titleBar = view.findViewById(id);
        if (titleBar == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.cb_right_icon;
        CheckBox agreeCheck = view.findViewById(id);
        if (agreeCheck == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // Three RelativeLayouts are read in turn from rl_content, top and bottom; only the first
        // and third are kept.
        id = R.id.rl_content;
        RelativeLayout topPanel = view.findViewById(id);
        if (topPanel == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.top;
        RelativeLayout middlePanel = view.findViewById(id);
        if (middlePanel == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.bottom;
        RelativeLayout bottomPanel = view.findViewById(id);
        if (bottomPanel == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.tv_account;
        TextView agreementText = view.findViewById(id);
        if (agreementText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // Both dividers are typed as plain View, so any view class under divider_top or
        // divider_bottom satisfies the check.
        id = R.id.divider_top;
        View dividerTop = view.findViewById(id);
        if (dividerTop == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.divider_bottom;
        View dividerBottom = view.findViewById(id);
        if (dividerBottom == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.tablayout;
        TabLayout tabs = view.findViewById(id);
        if (tabs == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // tv_create is also read by ListPageBinding; each binding searches its own tree, so the
        // two lookups are independent.
        id = R.id.tv_create;
        TextView caption = view.findViewById(id);
        if (caption == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.tv_age;
        TextView sendCodeButton = view.findViewById(id);
        if (sendCodeButton == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // actionOne, actionTwo and actionThree come from supply, status and articles.
        id = R.id.supply;
        TextView actionOne = view.findViewById(id);
        if (actionOne == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.status;
        TextView actionTwo = view.findViewById(id);
        if (actionTwo == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.articles;
        TextView actionThree = view.findViewById(id);
        if (actionThree == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // Twenty-four arguments follow the root in constructor order. Many share a type (EditText,
        // ImageView, RelativeLayout, TextView), so a misplaced one would compile yet bind a field
        // to the wrong view.
        return new LoginBinding((ConstraintLayout) view, nameInput, codeInput, passwordInput,
                nameLayout,
                passwordLayout,
                emailLayout,
                backIcon,
                avatarBorder,
                avatarBadge,
                avatarOverlay,
                titleBar,
                agreeCheck,
                topPanel,
                middlePanel,
                bottomPanel,
                agreementText,
                dividerTop,
                dividerBottom,
                tabs,
                caption,
                sendCodeButton,
                actionOne,
                actionTwo,
                actionThree);
    }

    /**
     * Inflates a new {@code LoginBinding} from the layout resource.
     *
     * @param inflater the {@code LayoutInflater} used to inflate the layout
     * @return a new binding instance wrapping the inflated view
     */
    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, leaving the view detached.
        return inflateAttached(inflater, null, false);
    }

    /**
     * Inflates a new {@code LoginBinding} and optionally attaches it to {@code root}.
     *
     * @param inflater the {@code LayoutInflater} used to inflate the layout
     * @param root     the parent {@code ViewGroup} to attach to, or {@code null}
     * @param attach   {@code true} to attach the inflated view to {@code root}
     * @return a new binding instance wrapping the inflated view
     */
    @NonNull
    public static LoginBinding inflateAttached(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup root,
                                                     boolean attach) {
        // attachToRoot is false, so inflate returns the layout's own ConstraintLayout, which bind
        // casts. A non-null root still supplies layout params.
        View view = inflater.inflate(R.layout.activity_profile_edit, root, false);
        // attach set to true requires a non-null root, because addView is called on it directly.
        if (attach) {
            root.addView(view);
        }
        // bind runs after any attach, so a missing child throws only after the view has been added
        // to the parent.
        return bind(view);
    }
}
