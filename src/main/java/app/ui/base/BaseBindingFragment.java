package app.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import ui.dialog.BaseFragment;

/**
 * Base fragment that creates and holds a ViewBinding instance. Use in app layers that work with
 * binding-based layouts and need consistent lifecycle handling for inflation.
 */
public abstract class BaseBindingFragment<M extends ViewBinding> extends BaseFragment {
    /**
     * Holder for the root view while the fragment's view exists; cleared with the binding when it is destroyed.
     */
    public View rootView;

    /**
     * Holder for the fragment ViewBinding instance.
     */
    public M binding;

    /**
     * Alias of {@link #binding} (the same object), read by subclasses as {@code bind}.
     */
    public M bind;

    /**
     * Subclasses implement this to return their concrete ViewBinding.
     *
     * @param inflater  LayoutInflater to inflate the binding
     * @param container optional parent view group
     * @return the created binding
     */
    public abstract M createBinding(LayoutInflater inflater, ViewGroup container);

    /**
     * Inflate the fragment binding and return the root view. If a root view already exists the
     * same view instance is reused.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base result is discarded. Only the binding's root view is returned.
        super.onCreateView(inflater, container, savedInstanceState);
        // inflate binding lazily if not already created
        if (this.rootView == null) {
            // rootView is cleared in onDestroyView, so a recreated view gets a new binding.
            binding = this.createBinding(inflater, container);
            bind = binding;
            this.rootView = binding.getRoot();
        }
        return this.rootView;

    }

    /**
     * Clear binding reference on view destroy to avoid memory leaks.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding and its root view are dropped together, so the next onCreateView inflates anew.
        binding = null;
        bind = null;
        rootView = null;
    }
}
