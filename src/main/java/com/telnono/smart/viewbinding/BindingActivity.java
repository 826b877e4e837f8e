/*
 * Base activity whose subclass supplies a ViewBinding through createBinding. onCreate inflates it,
 * stores it in both fields and makes its root the content view. initData then runs once, when the
 * main thread's message queue first has nothing left to run after onCreate.
 */
package com.telnono.smart.viewbinding;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.telnono.smart.base.AbstractActivity;

/**
 * ViewBinding的activity
 *
 */

public abstract class BindingActivity<M extends ViewBinding> extends AbstractActivity {
    public M binding;
    /**
     * The same object as binding, set together with it.
     */
    public M mBindingView;

    @Override
    public void initView() {
    }

    /**
     * Returning false removes this idle handler, so initData runs once per onCreate rather than on
     * every idle moment.
     */
    private boolean onIdle() {
        initData();
        return false;
    }

    /**
     * Both modes let content draw under the status bar. Passing true also asks for dark status-bar
     * icons, for use over a light background.
     */
    public void setSystemUiMode(Activity activity, boolean lightStatusBar) {
        if (lightStatusBar) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = createBinding(getLayoutInflater());
        mBindingView = binding;
        setContentView(binding.getRoot());
        Looper.myQueue().addIdleHandler(this::onIdle);
    }

    public abstract M createBinding(LayoutInflater layoutInflater);
}
