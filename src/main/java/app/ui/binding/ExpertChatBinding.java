/*
 * Wraps the view tree inflated from included_search_list in typed references. bind looks up nine
 * required child views by ID inside the view it is given and throws a NullPointerException naming
 * the first ID it cannot find. It then passes them with the root to the constructor, which keeps
 * the root and seven of them as public final fields. inflate delegates to inflateAttached with no
 * parent; inflateAttached inflates the layout, optionally adds it to a parent, then calls bind, so
 * each instance built through these factories has found all nine views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telnono.smart.R;

/**
 * {@link ViewBinding} class for {@code included_search_list.xml} — a message input,
 * three icons, a {@link androidx.recyclerview.widget.RecyclerView} list and two text views.
 */
public final class ExpertChatBinding implements ViewBinding {

    /**
     * Root of the inflated layout. bind casts the view it receives to ConstraintLayout, so a
     * layout whose top element is another type fails there with a ClassCastException, after all
     * nine lookups have succeeded.
     */
    @NonNull
    public final ConstraintLayout root;

    /**
     * The seven child fields are set only from constructor arguments. When built through bind,
     * each is non-null, because bind throws before it constructs anything if any lookup returns
     * null.
     */
    public final EditText messageInput;
    public final ImageView pictureIcon;
    public final ImageView backIcon;
    public final ImageView refreshIcon;
    public final RecyclerView recyclerList;
    public final TextView sendText;
    public final TextView titleText;

    /**
     * titleBar and inputBar must be found by bind but are not kept as fields.
     */
    public ExpertChatBinding(@NonNull ConstraintLayout root,
                               @NonNull ConstraintLayout titleBar,
                               @NonNull EditText messageInput,
                               @NonNull ConstraintLayout inputBar,
                               @NonNull ImageView pictureIcon,
                               @NonNull ImageView backIcon,
                               @NonNull ImageView refreshIcon,
                               @NonNull RecyclerView recyclerList,
                               @NonNull TextView sendText,
                               @NonNull TextView titleText) {
        this.root = root;
        this.messageInput = messageInput;
        this.pictureIcon = pictureIcon;
        this.backIcon = backIcon;
        this.refreshIcon = refreshIcon;
        this.recyclerList = recyclerList;
        this.sendText = sendText;
        this.titleText = titleText;
    }

    /**
     * Returns the ConstraintLayout stored at construction, as the ViewBinding contract requires.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ExpertChatBinding bind(@NonNull View view) {
        // One variable holds the current ID, so each exception message reports the resource name
        // of the lookup that just returned null.
        int id;

        // Lookups run in a fixed order and stop at the first miss: if both title_layout and
        // search_bar were absent, only title_layout would be named in the exception.
        id = R.id.title_layout;
        ConstraintLayout titleBar = view.findViewById(id);
        if (titleBar == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // findViewById is generic and returns the declared type, so a view of another class under
        // search_input throws ClassCastException at this assignment rather than a
        // NullPointerException.
        id = R.id.search_input;
        EditText messageInput = view.findViewById(id);
        if (messageInput == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.search_bar;
        ConstraintLayout inputBar = view.findViewById(id);
        if (inputBar == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.ic_right_btn;
        ImageView pictureIcon = view.findViewById(id);
        if (pictureIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // image_cover is also bound by LoginBinding. Each lookup is confined to the view
        // passed in, so the match comes only from this layout's tree.
        id = R.id.image_cover;
        ImageView backIcon = view.findViewById(id);
        if (backIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.iv_hidden_icon;
        ImageView refreshIcon = view.findViewById(id);
        if (refreshIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // recyclerList is read from ID nestedScrollView; whatever view carries that ID in this
        // layout must be a RecyclerView, or the assignment throws.
        id = R.id.nestedScrollView;
        RecyclerView recyclerList = view.findViewById(id);
        if (recyclerList == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.tv_amount;
        TextView sendText = view.findViewById(id);
        if (sendText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        id = R.id.text_view;
        TextView titleText = view.findViewById(id);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // Argument order must match the constructor: titleBar and inputBar sit between the stored
        // views.
        return new ExpertChatBinding((ConstraintLayout) view, titleBar, messageInput, inputBar,
                pictureIcon, backIcon, refreshIcon, recyclerList, sendText, titleText);
    }

    /**
     * Produces a detached view with no parent, so the caller must add getRoot to a container
     * itself.
     */
    @NonNull
    public static ExpertChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    @NonNull
    public static ExpertChatBinding inflateAttached(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup root,
                                                     boolean attach) {
        // attachToRoot is false, so inflate returns the layout's own root rather than the parent.
        // A non-null root is still used to build the view's layout params.
        View view = inflater.inflate(R.layout.included_search_list, root, false);
        // Attaching is done by hand after inflation. attach set to true needs a non-null root,
        // because addView is called on it directly.
        if (attach) {
            root.addView(view);
        }
        // bind runs after any addView, so a missing child view throws only once the view is
        // already inside the parent.
        return bind(view);
    }
}
