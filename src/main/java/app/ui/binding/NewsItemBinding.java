package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.telnono.smart.R;
import com.telnono.smart.widget.RoundImageView;

/**
 * Holds typed references to the views of R.layout.news_item, whose root is a LinearLayout.
 */
public final class NewsItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RoundImageView avatar;

    @NonNull
    public final ImageView badge;

    @NonNull
    public final Group group;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView time;

    @NonNull
    public final TextView price;

    @NonNull
    public final TextView author;

    @NonNull
    public final TextView tag;

    @NonNull
    public final TextView count;

    @NonNull
    public final TextView date;

    @NonNull
    public final TextView source;

    @NonNull
    public final TextView status;

    @NonNull
    public final TextView summary;

    @NonNull
    public final TextView footer;

    /**
     * image and main are required by the constructor but not stored. bind passes the same root
     * LinearLayout as both rootView and main.
     */
    public NewsItemBinding(@NonNull LinearLayout rootView, @NonNull RoundImageView avatar,
            @NonNull ImageView badge, @NonNull ImageView image,
            @NonNull Group group, @NonNull LinearLayout main,
            @NonNull TextView title, @NonNull TextView subtitle, @NonNull TextView time,
            @NonNull TextView price, @NonNull TextView author, @NonNull TextView tag,
            @NonNull TextView count, @NonNull TextView date,
            @NonNull TextView source, @NonNull TextView status,
            @NonNull TextView summary, @NonNull TextView footer) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.badge = badge;
        this.group = group;
        this.title = title;
        this.subtitle = subtitle;
        this.time = time;
        this.price = price;
        this.author = author;
        this.tag = tag;
        this.count = count;
        this.date = date;
        this.source = source;
        this.status = status;
        this.summary = summary;
        this.footer = footer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NewsItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Only the parent-taking overload exists here. attachToParent true with a null parent
        // throws NullPointerException at addView. Inflating with false returns the root itself,
        // and parent supplies its LayoutParams.
        View root = inflater.inflate(R.layout.news_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NewsItemBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so the first missing view leaves its ID in id when the
        // block is left.
        missingId: {
            id = R.id.avatar;
            RoundImageView avatar = rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }
            id = R.id.badge;
            ImageView badge = rootView.findViewById(id);
            if (badge == null) {
                break missingId;
            }
            id = R.id.image;
            ImageView image = rootView.findViewById(id);
            if (image == null) {
                break missingId;
            }
            id = R.id.group;
            Group group = rootView.findViewById(id);
            if (group == null) {
                break missingId;
            }
            // main is the root itself, cast before the title through footer lookups. A root that
            // is not a LinearLayout throws ClassCastException before any of those twelve IDs is
            // checked.
            LinearLayout main = (LinearLayout) rootView;
            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }
            id = R.id.subtitle;
            TextView subtitle = rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }
            id = R.id.time;
            TextView time = rootView.findViewById(id);
            if (time == null) {
                break missingId;
            }
            id = R.id.price;
            TextView price = rootView.findViewById(id);
            if (price == null) {
                break missingId;
            }
            id = R.id.author;
            TextView author = rootView.findViewById(id);
            if (author == null) {
                break missingId;
            }
            id = R.id.tag;
            TextView tag = rootView.findViewById(id);
            if (tag == null) {
                break missingId;
            }
            id = R.id.count;
            TextView count = rootView.findViewById(id);
            if (count == null) {
                break missingId;
            }
            id = R.id.date;
            TextView date = rootView.findViewById(id);
            if (date == null) {
                break missingId;
            }
            id = R.id.source;
            TextView source = rootView.findViewById(id);
            if (source == null) {
                break missingId;
            }
            id = R.id.status;
            TextView status = rootView.findViewById(id);
            if (status == null) {
                break missingId;
            }
            id = R.id.summary;
            TextView summary = rootView.findViewById(id);
            if (summary == null) {
                break missingId;
            }
            id = R.id.footer;
            TextView footer = rootView.findViewById(id);
            if (footer == null) {
                break missingId;
            }
            // main appears twice: once as the root and once as the main parameter.
            return new NewsItemBinding(main, avatar, badge, image, group, main, title, subtitle, time, price, author, tag, count, date, source, status, summary, footer);
        }
        // getResourceName gives the missing ID in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
