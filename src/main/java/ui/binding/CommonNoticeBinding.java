package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telnono.smart.common.R;

import androidx.viewbinding.ViewBinding;

/**
 * Binds the common notice dialog layout: its root ConstraintLayout, close icon, title, content, OK
 * and cancel texts. inflate builds the tree and hands it to bind, which finds each child by ID in
 * a fixed order and throws naming the first one absent.
 */
public final class CommonNoticeBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final ImageView closeIcon;

    public final TextView cancelText;

    public final TextView contentText;

    public final TextView titleText;

    public final TextView okText;

    public CommonNoticeBinding(ConstraintLayout root, ImageView closeIcon, TextView cancelText,
            TextView contentText, TextView titleText, TextView okText, View viewDivider) {
        this.root = root;
        this.closeIcon = closeIcon;
        this.cancelText = cancelText;
        this.contentText = contentText;
        this.titleText = titleText;
        this.okText = okText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static CommonNoticeBinding inflate(LayoutInflater inflater, ViewGroup container,
            boolean attachToParent) {
        // Inflated unattached so the root passed to bind is this layout's root; when
        // attachToParent is true the container must be non-null for addView.
        View root = inflater.inflate(R.layout.dialog_common_notice, container, false);
        if (attachToParent) {
            container.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonNoticeBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before every lookup, so after a break it holds the ID of the first missing
        // view; for example a missing tv_content stops the checks there and the message names that
        // resource.
        missingId: {
            id = R.id.iv_close;
            ImageView closeIcon = rootView.findViewById(id);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView cancelText = rootView.findViewById(id);
            if (cancelText == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView contentText = rootView.findViewById(id);
            if (contentText == null) {
                break missingId;
            }

            id = R.id.tv_notice_title;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.tv_ok;
            TextView okText = rootView.findViewById(id);
            if (okText == null) {
                break missingId;
            }

            id = R.id.view_divider;
            View viewDivider = rootView.findViewById(id);
            if (viewDivider == null) {
                break missingId;
            }

            // Casting rootView requires the layout's root to be a ConstraintLayout.
            return new CommonNoticeBinding((ConstraintLayout) rootView, closeIcon, cancelText, contentText, titleText, okText, viewDivider);
        }
        // getResourceName turns the numeric ID into its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
