package ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import e.j.a.g.a.b_2;

/**
 *    desc   : Fragment 基类
 */
public abstract class BaseFragment extends b_2 {

    /**
     * Holds whichever of g0 or h0 supplies a value first; later calls never overwrite it.
     */
    public Context context;

    @Override
    public void J0(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.J0(view, savedInstanceState);
        // initView runs after super.J0, so subclasses see the superclass setup already done.
        initView();
    }

    public abstract void initView();

    @Override
    public void g0(@NonNull Activity activity) {
        super.g0(activity);
        if (context == null) {
            context = activity;
        }
    }

    @Override
    public void h0(@NonNull Context context) {
        super.h0(context);
        if (this.context == null) {
            this.context = context;
        }
    }

    @Override
    public void s0() {
        super.s0();
        // Cleared in s0, so code running after that must expect a null context.
        context = null;
    }
}
