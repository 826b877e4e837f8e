// A stand-in for the custom dialog library used as lib.dialog.custom.CustomDialog, which no package
// registry serves. Written from its callers.
package lib.dialog.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

/**
 * A Dialog showing the given layout. The layout is set in the constructor, so its views can be
 * looked up and filled before show(). The window setters take effect when the dialog is shown.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(@NonNull Context context, @LayoutRes int layoutResId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResId);
    }

    /**
     * Removes the theme's dialog frame: no padding, a transparent background and a window that
     * wraps the layout. Call it before the other window setters.
     */
    public CustomDialog initWindow() {
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    /**
     * How dark the screen behind the dialog gets, 0 (none) to 1 (black).
     */
    public CustomDialog setDimAmount(float amount) {
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(amount);
        }
        return this;
    }

    /**
     * Where the window sits on screen, e.g. Gravity.BOTTOM or Gravity.CENTER.
     */
    public CustomDialog setGravity(int gravity) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
        return this;
    }

    /**
     * Window width in pixels (or a LayoutParams constant); the height stays as it was.
     */
    public CustomDialog setWidth(int width) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            window.setAttributes(params);
        }
        return this;
    }

    /**
     * Fills the window behind the layout with this colour.
     */
    public CustomDialog setBackgroundColor(@ColorInt int color) {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(color));
        }
        return this;
    }

    /**
     * The window's enter and exit animations.
     */
    public CustomDialog setAnimationStyle(@StyleRes int style) {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(style);
        }
        return this;
    }

    /**
     * Clicking the view with this id closes the dialog.
     */
    public CustomDialog setCancelButtonId(@IdRes int viewId) {
        getView(viewId).setOnClickListener(view -> dismiss());
        return this;
    }

    /**
     * Clicking any of the views with these ids calls the listener with the clicked view and this
     * dialog. The dialog stays open unless the listener dismisses it.
     */
    public CustomDialog setConfirmListener(final OnViewClickListener listener, @IdRes int... viewIds) {
        for (int viewId : viewIds) {
            getView(viewId).setOnClickListener(view -> listener.onClick(view, CustomDialog.this));
        }
        return this;
    }

    /**
     * The view with this id in the layout, or null.
     */
    public View getView(@IdRes int viewId) {
        return findViewById(viewId);
    }

    /**
     * Shows the string resource in the TextView with this id.
     */
    public CustomDialog setTitle(@IdRes int viewId, @StringRes int textRes) {
        ((TextView) getView(viewId)).setText(textRes);
        return this;
    }

    /**
     * Shows the text in the TextView (or EditText) with this id.
     */
    public CustomDialog setText(@IdRes int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public interface OnViewClickListener {
        void onClick(View view, CustomDialog dialog);
    }
}
