package app.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import ui.dialog.BaseBottomDialog;

/**
 * Dialog base that provides view binding support. Subclasses must implement
 * {@link #createBinding(LayoutInflater, ViewGroup)} to inflate their binding.
 *
 * @param <T> the concrete binding type
 */
public abstract class BaseBindingDialogFragment<T extends ViewBinding> extends BaseBottomDialog {
    /**
     * Holder reference for the inflated ViewBinding instance.
     */
    public T binding;

    public BaseBindingDialogFragment() {
        // No-argument form of the BaseBottomDialog base.
        super();
    }

    public BaseBindingDialogFragment(int resId) {

        // The resource is handed to the base unchanged. SearchableListDialog passes a style
        // resource here.
        super(resId);
    }

    /**
     * Inflate or create the ViewBinding for this dialog. Subclasses implement this to return
     * their concrete ViewBinding implementation for the layout they render.
     *
     * @param inflater  LayoutInflater used to inflate the layout
     * @param container optional parent view group
     * @return the inflated binding instance
     */
    public abstract T createBinding(LayoutInflater inflater, ViewGroup container);

    /**
     * Creates the dialog view using the binding and returns its root view.
     * This overrides the base class to provide binding-based inflation.
     *
     * @param inflater  LayoutInflater used to inflate
     * @param container optional parent view group
     * @return root view from binding.getRoot()
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // initialize binding and return its root view
        binding = this.createBinding(inflater, container);
        // Subclasses read binding in onViewCreated, so createBinding must return a non-null
        // binding.
        return binding.getRoot();
    }
}
