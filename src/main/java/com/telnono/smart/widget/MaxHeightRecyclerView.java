/*
 * Caps its own measured height, either at a fixed pixel value or at a fraction of the screen
 * height, both taken from layout attributes or the setters. onMeasure applies the cap, and each
 * setter requests a new layout so a changed value takes effect on the next pass.
 */
package com.telnono.smart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.telnono.smart.common.R;

/**
 * 可设置最大高度的RecyclerView
 */
public class MaxHeightRecyclerView extends RecyclerView {
    public int maxHeight;
    public float maxHeightPercent;

    public MaxHeightRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both fields start at 0, which is also used when an attribute is absent, and 0 means no
        // cap.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // getLayoutDimension also accepts match_parent and wrap_content. These come back as
        // negative values, so they set no cap.
        maxHeight = typedArray.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, maxHeight);
        maxHeightPercent = typedArray.getFloat(R.styleable.MaxHeightRecyclerView_maxHeightPercent, maxHeightPercent);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // With maxHeight 600, a list that would need 900 px is measured at 600 px instead.
        if (maxHeight > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        // Overrides maxHeight when both are set. A percent of 0.5 with a getScreenHeight() of 2000
        // caps the height at 1000 px. AT_MOST lets shorter content stay shorter, and the parent's own
        // height spec is replaced.
        if (maxHeightPercent > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec((int) (ScreenUtils.getScreenHeight() * maxHeightPercent), MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    public void setMaxHeight(int height) {
        this.maxHeight = height;
        requestLayout();
    }

    public void setMaxHeightPercent(float maxHeightPercent) {
        this.maxHeightPercent = maxHeightPercent;
        requestLayout();
    }
}
