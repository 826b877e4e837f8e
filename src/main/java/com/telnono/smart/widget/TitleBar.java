/*
 * Toolbar that builds its own back arrow, centered bold title, right text and right icon in code,
 * with their look taken from TitleBar attributes. The top padding adds the status bar height, so
 * the bar's color reaches up behind the status bar while its content stays below it. The back
 * arrow calls onBackPressed when the context is an Activity, unless setLeftIconClickListener
 * replaces that action. The setters change the title text and the click handlers after inflation.
 */
package com.telnono.smart.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import com.blankj.utilcode.util.SizeUtils;
import com.telnono.smart.common.R;

public class TitleBar extends Toolbar {

    public ImageView leftIcon;
    public ImageView rightIcon;
    public TextView titleView;

    public TextView rightText;

    public TitleBar(@NonNull Context context) {
        this(context, null);
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        initViews(context, typedArray);
        typedArray.recycle();
    }

    /**
     * getIdentifier returns 0 when the platform has no such dimen, and getDimensionPixelSize then
     * throws Resources.NotFoundException.
     */
    public final int getStatusBarHeight(Context context) {
        int rid = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(rid);
    }

    public final void initViews(Context context, TypedArray typedArray) {
        Resources resources = context.getResources();
        leftIcon = new ImageView(context);
        rightIcon = new ImageView(context);
        titleView = new TextView(context);
        rightText = new TextView(context);
        // These dp values are converted with the current display density; for example, 8 dp is 24
        // px at density 3.
        int topInterval = SizeUtils.dp2px(5f);
        int padding = SizeUtils.dp2px(8f);
        int paddingRight = SizeUtils.dp2px(15f);
        leftIcon.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        leftIcon.setImageResource(R.drawable.ic_arrow_left);
        leftIcon.setPadding(padding, padding, padding, padding);
        // For any context that is not an Activity, such as a wrapper around one, the arrow does
        // nothing on click.
        leftIcon.setOnClickListener(v -> {
            if (context instanceof Activity) {
                ((Activity) context).onBackPressed();
            }
        });
        // The leftIconEnbale attribute defaults to true. False hides the arrow with GONE, so it
        // takes no space in the layout.
        leftIcon.setVisibility(typedArray.getBoolean(R.styleable.TitleBar_leftIconEnbale, true) ? View.VISIBLE : View.GONE);
        titleView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        titleView.setPadding(0, padding, 0, padding);
        titleView.setTextColor(typedArray.getColor(R.styleable.TitleBar_titleColor, Color.WHITE));
        // The size attribute is read in pixels and applied with COMPLEX_UNIT_PX, so it is not
        // scaled a second time. The default is 19 sp converted to pixels.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimensionPixelSize(R.styleable.TitleBar_titleSize, SizeUtils.sp2px(19f)));
        titleView.setText(typedArray.getString(R.styleable.TitleBar_titleText));
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        rightText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT));
        rightText.setPadding(0, padding, 0, padding);
        rightText.setTextColor(Color.WHITE);
        // Unlike the title, this size is in sp and cannot be set from attributes, and the color is
        // fixed at white.
        rightText.setTextSize(16);
        rightText.setText(typedArray.getString(R.styleable.TitleBar_rightText));
        rightIcon.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT));
        rightIcon.setPadding(padding, padding, padding, padding);
        // Without this attribute the icon has no image but is still added with its padding.
        if (typedArray.hasValue(R.styleable.TitleBar_rightIcon)) {
            rightIcon.setImageResource(typedArray.getResourceId(R.styleable.TitleBar_rightIcon, -1));
        }
        // Padding is 10 dp left, 15 dp right and 5 dp bottom, with 5 dp plus the status bar on
        // top. At density 3 with a 72 px status bar, the top padding is 15 + 72 = 87 px.
        setPadding(SizeUtils.dp2px(10f), topInterval + getStatusBarHeight(context), paddingRight, topInterval);
        // The background is always the green color resource; no attribute changes it.
        setBackgroundColor(resources.getColor(R.color.green));
        applyRippleForeground();
        addView(leftIcon);
        addView(titleView);
        addView(rightText);
        addView(rightIcon);
    }

    /**
     * View.setForeground exists from API 23, so older devices get no ripple on these children.
     */
    public final void applyRippleForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            leftIcon.setForeground(getResources().getDrawable(R.drawable.ripple_circle_bg));
            rightIcon.setForeground(getResources().getDrawable(R.drawable.ripple_circle_bg));
            rightText.setForeground(getResources().getDrawable(R.drawable.ripple_bg_5));
        }
    }

    /**
     * Replaces the back action set in initViews.
     */
    public void setLeftIconClickListener(View.OnClickListener listener) {
        leftIcon.setOnClickListener(listener);
    }

    public void setRightIconClickListener(View.OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
    }

    public void setRightTextClickListener(View.OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setTitleText(@StringRes int resId) {
        titleView.setText(resId);
    }
}
