/*
 * Draws an image view's content clipped to the largest circle that fits inside its padding.
 * onSizeChanged rebuilds the clipPath field for each new size, and onDraw clips to that path,
 * drawing unclipped while it is empty, such as before the first size change.
 */
package com.telnono.smart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 圆形ImageView: draws its picture clipped to the largest circle centred in the view.
 */
public class RoundImageView extends AppCompatImageView {
    public final Path clipPath = new Path();

    public RoundImageView(@NonNull Context context) {
        this(context, null);
    }

    public RoundImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The circle sits inside the padding, so a padded avatar keeps its margin.
        float contentWidth = w - getPaddingLeft() - getPaddingRight();
        float contentHeight = h - getPaddingTop() - getPaddingBottom();
        // Example: w 120, h 80 and padding 10 on every side give content 100 by 60, radius 30,
        // centred at (60, 40).
        float radius = Math.min(contentWidth, contentHeight) / 2f;
        // addCircle appends to the path, so the old circle is cleared first; when the padding
        // leaves no room the path stays empty.
        clipPath.reset();
        if (radius > 0) {
            clipPath.addCircle(getPaddingLeft() + contentWidth / 2f, getPaddingTop() + contentHeight / 2f,
                    radius, Path.Direction.CW);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (clipPath.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
