/*
 * Passes the same window insets to every child, whatever each child does with them, and requests a
 * new insets pass whenever a child is added. A child added after the first layout therefore still
 * receives the insets, and removing a child does nothing.
 */
package com.telnono.smart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FitWindowFrameLayout extends FrameLayout {
    public FitWindowFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public FitWindowFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FitWindowFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                FitWindowFrameLayout.this.requestApplyInsets();
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {

            }
        });
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        int childs = getChildCount();
        for (int i = 0; i < childs; i++) {
            View childView = getChildAt(i);
            childView.dispatchApplyWindowInsets(insets);
        }
        // The insets are returned unchanged, so whatever the children consume is not subtracted
        // from what this view hands back to its parent.
        return insets;
    }
}
