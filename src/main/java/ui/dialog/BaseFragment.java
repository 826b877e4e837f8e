package ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.components.support.RxFragment;

/**
 *    desc   : Fragment 基类
 */
public abstract class BaseFragment extends RxFragment {

    /**
     * Holds whichever of onAttach(Activity) or onAttach(Context) supplies a value first; later calls never overwrite it.
     */
    public Context context;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs after super.onViewCreated, so subclasses see the superclass setup already done.
        initView();
    }

    public abstract void initView();

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        if (context == null) {
            context = activity;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (this.context == null) {
            this.context = context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared in onDetach, so code running after that must expect a null context.
        context = null;
    }
}
