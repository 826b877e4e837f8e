package ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import c.o.a.k;

import com.telnono.smart.common.R;

import e.b.a.b.o;
import e.b.a.b.z;
import e.j.a.g.a.a_2;

/**
 *    desc   : 对话框基类
 */
public abstract class BaseBottomDialog extends a_2 {

    public Context context;
    public DialogInterface.OnDismissListener dismissListener;
    /**
     * Defaults to false, so o.h() runs on view creation only when a subclass or caller turns this
     * on.
     */
    public boolean loadingEnabled;
    public ViewCreatedListener viewCreatedListener;
    public View view;
    public int width;
    public int height;
    public int gravity;
    /**
     * A value of 0 means no window animation is set in H0.
     */
    public final int animRes;

    /**
     * 设置宽高
     */
    public BaseBottomDialog setSize(int width, int height) {
        // Setters return this for chaining; the sizes are applied to the window only in H0, so
        // later changes wait for the next H0.
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * 设置宽度
     */
    public BaseBottomDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * 设置高度
     */
    public BaseBottomDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * 设置布局重力
     *
     * @param gravity 布局重力
     */
    public BaseBottomDialog setGravity2(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * 对话框消失监听
     */
    public BaseBottomDialog setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public BaseBottomDialog() {
        this(R.style.DialogDefaultAnimation);
    }

    public BaseBottomDialog(int animRes) {
        this.animRes = animRes;
        // Multiplying before dividing keeps precision: 1080 gives 1080 * 4 / 10 = 432, while 4 /
        // 10 first would give 0.
        width = z.c() * 4 / 10;
        height = ViewGroup.LayoutParams.WRAP_CONTENT;
        gravity = Gravity.CENTER;
    }

    @Override
    public void H0() {
        super.H0();
        Dialog dialog = G1();
        // The layout, gravity and animation are applied only when both the dialog and its window
        // exist; otherwise they are skipped silently.
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            //宽高
            window.setLayout(width, height);
            window.setGravity(gravity);
            if (animRes != 0) {
                window.setWindowAnimations(animRes);
            }
        }
    }

    @Override
    public void g0(@NonNull Activity activity) {
        super.g0(activity);
        // Holds whichever of g0 or h0 supplies a value first; later calls never overwrite it.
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
    public void k0(@Nullable Bundle savedInstanceState) {
        super.k0(savedInstanceState);
        L1(2, R.style.CommonDialog);
    }

    /**
     * view创建之后的初始化操作
     */
    @Override
    public void J0(@NonNull View view, Bundle savedInstanceState) {
        super.J0(view, savedInstanceState);
        if (loadingEnabled) {
            o.h();
        }
        if (viewCreatedListener != null) {
            viewCreatedListener.onViewReady(view);
        }
    }

    /**
     * 弹窗要显示的view
     */
    public View createView(LayoutInflater inflater, ViewGroup group) {
        // Returns null by default, so a subclass must override this unless super.o0 already
        // supplies a view.
        return null;
    }

    @Override
    public View o0(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view from super.o0 wins; createView is only the fallback when that returns null.
        view = super.o0(inflater, container, savedInstanceState);
        if (view == null) {
            view = createView(inflater, container);
        }
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // o.i() needs an Activity context, so it is skipped once context is null or is not an
        // Activity.
        if (context instanceof Activity && o.g((Activity) context)) {
            o.i();
        }
        // The caller's listener runs before super.onDismiss.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void s0() {
        super.s0();
        // Cleared in s0, so onDismiss after this point skips o.i().
        context = null;
    }

    public interface ViewCreatedListener{
        void onViewReady(View view);
    }

    /**
     * 显示弹窗
     */
    public void show(FragmentActivity activity) {
        // Nothing is shown when b0() is true.
        if (b0()) return;
        k m = activity.B();
        // The tag is the simple class name, so every instance of one subclass shares the same tag.
        String tag = this.getClass().getSimpleName();
        N1(m, tag);
    }

    /**
     * 显示弹窗
     */
    public void show(k p) {
        if (b0()) return;
        String tag = this.getClass().getSimpleName();
        N1(p, tag);
    }
}
