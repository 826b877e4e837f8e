package app.ui.dialog;

import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.base.BaseBindingDialogFragment;

import com.blankj.utilcode.util.ScreenUtils;

import ui.binding.CommonNoticeBinding;

/**
 * A simple notice dialog with a title, a message and three clickable actions.
 *
 * <p>Usage: create an instance, set title/message and optional confirm/cancel callbacks,
 * then show it with show(FragmentManager).
 */
public class MessageDialog extends BaseBindingDialogFragment<CommonNoticeBinding> {
    /**
     * Callback used for the OK action.
     */
    public ActionCallback confirmAction;
    /**
     * Callback used for the cancel action and the close icon.
     */
    public ActionCallback cancelAction;
    /**
     * Spanned message content to display in the dialog.
     */
    public Spanned message;
    /**
     * Title text for the dialog.
     */
    public String title;

    public MessageDialog() {
        // Uses the default base constructor.
        super();
        // default dialog width is 8/10 of the screen width
        this.setWidth(ScreenUtils.getScreenWidth() * 8 / 10);
    }

    /**
     * Handler for the primary action button. Calls the confirm action and dismisses the dialog.
     */
    private void onPrimaryClick(View v) {
        // A missing callback still closes the dialog. The callback runs before the dismiss.
        if (this.confirmAction != null) {
            this.confirmAction.call();
        }
        this.dismiss();
    }

    /**
     * Handler for the secondary action button. Invokes the cancel callback then dismisses.
     */
    private void onSecondaryClick(View v) {
        if (this.cancelAction != null) {
            this.cancelAction.call();
        }
        this.dismiss();
    }

    /**
     * Handler for the tertiary action button. Invokes the cancel callback then dismisses.
     */
    private void onTertiaryClick(View v) {
        if (this.cancelAction != null) {
            this.cancelAction.call();
        }
        this.dismiss();
    }

    /**
     * Wires up views and sets the provided title/message when the view is created.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Title and message are read once here. Setters called after the view exists do not change
        // the shown text.
        super.onViewCreated(view, savedInstanceState);
        // Populate view content and wire click listeners
        this.binding.contentText.setText(this.message);
        this.binding.titleText.setText(this.title);
        this.binding.cancelText.setOnClickListener(this::onTertiaryClick);
        this.binding.closeIcon.setOnClickListener(this::onSecondaryClick);
        this.binding.okText.setOnClickListener(this::onPrimaryClick);
    }

    /**
     * Inflates the dialog binding for this fragment.
     */
    @Override
    public CommonNoticeBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return CommonNoticeBinding.inflate(inflater, container, false);
    }

    /**
     * Sets the callback to execute when the primary/confirm action is invoked.
     *
     * @param action the action to run on confirmation
     * @return this dialog instance for chaining
     */
    public MessageDialog setConfirmAction(ActionCallback action) {
        // Returns this so the setters can be chained before show.
        this.confirmAction = action;
        return this;
    }

    /**
     * Sets the callback to execute when the cancel action is invoked.
     *
     * @param action the action to run on cancel
     * @return this dialog instance for chaining
     */
    public MessageDialog setCancelAction(ActionCallback action) {
        this.cancelAction = action;
        return this;
    }

    /**
     * Sets the spanned message to be displayed inside the dialog.
     *
     * @param message a Spanned message (supports HTML/format spans)
     * @return this dialog instance for chaining
     */
    public MessageDialog setMessage(Spanned message) {
        this.message = message;
        return this;
    }

    /**
     * Sets the dialog title.
     *
     * @param title title text
     * @return this dialog instance for chaining
     */
    public MessageDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Simple callback used by confirm/cancel buttons.
     */
    public interface ActionCallback {
        /**
         * Invoked when an action is performed.
         */
        void call();
    }
}
