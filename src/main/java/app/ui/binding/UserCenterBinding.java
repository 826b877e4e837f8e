/*
 * Collects the views of R.layout.news_item into a holder with a LinearLayout root, a
 * RoundImageView, two ImageViews, a Group and twelve text views. The only inflate overload
 * inflates the layout, optionally attaches it and calls bind. bind looks up sixteen IDs in order,
 * breaks out at the first absent one and throws a NullPointerException naming it. Partway through,
 * the root is cast to LinearLayout, and the constructor receives that same object as both rootView
 * and main.
 */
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

public final class UserCenterBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RoundImageView avatar;

    /**
     * Holds the ImageView under R.id.badge. bind also requires the view under R.id.image, but that
     * view is not kept in a field.
     */
    @NonNull
    public final ImageView settingsIcon;

    @NonNull
    public final Group group;

    /**
     * aboutText through companyText take the views under title, subtitle, time, price, author,
     * tag, count, date, source, status, summary and footer, in that order, because bind passes
     * them by position.
     */
    @NonNull
    public final TextView aboutText;

    @NonNull
    public final TextView updateText;

    @NonNull
    public final TextView collectText;

    @NonNull
    public final TextView feedbackText;

    @NonNull
    public final TextView memberText;

    @NonNull
    public final TextView surveyText;

    @NonNull
    public final TextView loginHint;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView userNameText;

    @NonNull
    public final TextView plantText;

    @NonNull
    public final TextView spreadText;

    @NonNull
    public final TextView companyText;

    /**
     * When called from bind, main is the same object as rootView. Neither main nor image is
     * stored.
     */
    public UserCenterBinding(@NonNull LinearLayout rootView, @NonNull RoundImageView avatar,
            @NonNull ImageView settingsIcon, @NonNull ImageView image,
            @NonNull Group group, @NonNull LinearLayout main,
            @NonNull TextView aboutText, @NonNull TextView updateText, @NonNull TextView collectText,
            @NonNull TextView feedbackText, @NonNull TextView memberText, @NonNull TextView surveyText,
            @NonNull TextView loginHint, @NonNull TextView nameText,
            @NonNull TextView userNameText, @NonNull TextView plantText,
            @NonNull TextView spreadText, @NonNull TextView companyText) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.settingsIcon = settingsIcon;
        this.group = group;
        this.aboutText = aboutText;
        this.updateText = updateText;
        this.collectText = collectText;
        this.feedbackText = feedbackText;
        this.memberText = memberText;
        this.surveyText = surveyText;
        this.loginHint = loginHint;
        this.nameText = nameText;
        this.userNameText = userNameText;
        this.plantText = plantText;
        this.spreadText = spreadText;
        this.companyText = companyText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * This class offers no one-argument inflate. Callers pass a parent, or null with
     * attachToParent false, since attachToParent true calls addView on parent.
     */
    @NonNull
    public static UserCenterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates R.layout.news_item with attachToRoot false. With a non-null parent, the root
        // gets that parent's LayoutParams without being attached twice when addView runs below.
        View root = inflater.inflate(R.layout.news_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserCenterBinding bind(@NonNull View rootView) {
        int id;
        // id is overwritten before every lookup, so after a break it names the view that failed.
        // For example, if avatar and badge are found but the image view is absent, the message
        // ends in id/image.
        missingId: {
            id = R.id.avatar;
            RoundImageView avatar = rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }
            id = R.id.badge;
            ImageView settingsIcon = rootView.findViewById(id);
            if (settingsIcon == null) {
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
            // main is the root itself, cast before the aboutText through companyText lookups. A root that
            // is not a LinearLayout throws ClassCastException before any of those twelve IDs is
            // checked.
            LinearLayout main = (LinearLayout) rootView;
            id = R.id.title;
            TextView aboutText = rootView.findViewById(id);
            if (aboutText == null) {
                break missingId;
            }
            id = R.id.subtitle;
            TextView updateText = rootView.findViewById(id);
            if (updateText == null) {
                break missingId;
            }
            id = R.id.time;
            TextView collectText = rootView.findViewById(id);
            if (collectText == null) {
                break missingId;
            }
            id = R.id.price;
            TextView feedbackText = rootView.findViewById(id);
            if (feedbackText == null) {
                break missingId;
            }
            id = R.id.author;
            TextView memberText = rootView.findViewById(id);
            if (memberText == null) {
                break missingId;
            }
            id = R.id.tag;
            TextView surveyText = rootView.findViewById(id);
            if (surveyText == null) {
                break missingId;
            }
            id = R.id.count;
            TextView loginHint = rootView.findViewById(id);
            if (loginHint == null) {
                break missingId;
            }
            id = R.id.date;
            TextView nameText = rootView.findViewById(id);
            if (nameText == null) {
                break missingId;
            }
            id = R.id.source;
            TextView userNameText = rootView.findViewById(id);
            if (userNameText == null) {
                break missingId;
            }
            id = R.id.status;
            TextView plantText = rootView.findViewById(id);
            if (plantText == null) {
                break missingId;
            }
            id = R.id.summary;
            TextView spreadText = rootView.findViewById(id);
            if (spreadText == null) {
                break missingId;
            }
            id = R.id.footer;
            TextView companyText = rootView.findViewById(id);
            if (companyText == null) {
                break missingId;
            }
            // Passing main for both rootView and main means getRoot returns the cast root. The
            // argument order must match the constructor's twelve TextView parameters exactly,
            // because they all share one type and a swap would still compile.
            return new UserCenterBinding(main, avatar, settingsIcon, image, group, main, aboutText, updateText, collectText, feedbackText, memberText, surveyText, loginHint, nameText, userNameText, plantText, spreadText, companyText);
        }
        // getResourceName returns the package:type/entry form of id, which is appended to the
        // fixed prefix.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
