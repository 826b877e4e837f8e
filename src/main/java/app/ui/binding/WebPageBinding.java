/*
 * Wraps the web_page layout, exposing its ConstraintLayout root, two ImageViews and a WebView.
 * bind looks up toolbar, icon, close_icon, progress and web_view in that order and throws a
 * NullPointerException naming the first one that is absent. The TitleBar and ProgressBar must
 * exist, but the constructor does not store them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telnono.smart.R;
import com.telnono.smart.widget.TitleBar;

public final class WebPageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView icon;

    /**
     * Holds the ImageView under R.id.close_icon; bind pairs it with that ID, not by the field's
     * name.
     */
    @NonNull
    public final ImageView shareIcon;

    @NonNull
    public final WebView webView;

    public WebPageBinding(@NonNull ConstraintLayout rootView, @NonNull TitleBar toolbar,
            @NonNull ImageView icon, @NonNull ImageView shareIcon,
            @NonNull ProgressBar progress, @NonNull WebView webView) {
        this.rootView = rootView;
        this.icon = icon;
        this.shareIcon = shareIcon;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WebPageBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means no LayoutParams come from a parent, and the root stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.web_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebPageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.toolbar;
            TitleBar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.icon;
            ImageView icon = rootView.findViewById(id);
            if (icon == null) {
                break missingId;
            }
            id = R.id.close_icon;
            ImageView shareIcon = rootView.findViewById(id);
            if (shareIcon == null) {
                break missingId;
            }
            id = R.id.progress;
            ProgressBar progress = rootView.findViewById(id);
            if (progress == null) {
                break missingId;
            }
            id = R.id.web_view;
            WebView webView = rootView.findViewById(id);
            if (webView == null) {
                break missingId;
            }
            // Reached only when all five lookups succeed. The cast to ConstraintLayout happens
            // last, so a root of another type throws ClassCastException instead of the
            // missing-view message.
            return new WebPageBinding((ConstraintLayout) rootView, toolbar, icon, shareIcon, progress, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // For instance, if toolbar, icon and close_icon are present but there is no progress view,
        // id still holds R.id.progress and the exception message ends in its id/progress name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
