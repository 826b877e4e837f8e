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

import androidx.fragment.app.FragmentManager;

import com.telnono.smart.common.R;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.trello.rxlifecycle3.components.support.RxDialogFragment;

/**
 *    desc   : 对话框基类
 */
public abstract class BaseBottomDialog extends RxDialogFragment {

    public Context context;
    public DialogInterface.OnDismissListener dismissListener;
    /**
     * Defaults to false, so KeyboardUtils.showSoftInput() runs on view creation only when a subclass or caller turns this
     * on.
     */
    public boolean showKeyboard;
    public ViewCreatedListener viewCreatedListener;
    public View view;
    public int width;
    public int height;
    public int gravity;
    /**
     * A value of 0 means no window animation is set in onStart.
     */
    public final int animRes;

    /**
     * 设置宽高
     */
    public BaseBottomDialog setSize(int width, int height) {
        // Setters return this for chaining; the sizes are applied to the window only in onStart, so
        // later changes wait for the next onStart.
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
    public BaseBottomDialog setGravity(int gravity) {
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
        width = ScreenUtils.getScreenWidth() * 4 / 10;
        height = ViewGroup.LayoutParams.WRAP_CONTENT;
        gravity = Gravity.CENTER;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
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
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Holds whichever onAttach supplies a value first; later calls never overwrite it.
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.CommonDialog);
    }

    /**
     * view创建之后的初始化操作
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (showKeyboard) {
            KeyboardUtils.showSoftInput();
        }
        if (viewCreatedListener != null) {
            viewCreatedListener.onViewReady(view);
        }
    }

    /**
     * 弹窗要显示的view
     */
    public View createView(LayoutInflater inflater, ViewGroup group) {
        // Returns null by default, so a subclass must override this unless super.onCreateView already
        // supplies a view.
        return null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view from super.onCreateView wins; createView is only the fallback when that returns null.
        view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            view = createView(inflater, container);
        }
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // toggleSoftInput needs an Activity context, so it is skipped once context is null or is not an
        // Activity.
        if (context instanceof Activity && KeyboardUtils.isSoftInputVisible((Activity) context)) {
            KeyboardUtils.toggleSoftInput();
        }
        // The caller's listener runs before super.onDismiss.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared in onDetach, so onDismiss after this point skips toggleSoftInput.
        context = null;
    }

    public interface ViewCreatedListener{
        void onViewReady(View view);
    }

    /**
     * 显示弹窗
     */
    public void show(FragmentActivity activity) {
        // Nothing is shown when isStateSaved() is true.
        if (isStateSaved()) return;
        FragmentManager m = activity.getSupportFragmentManager();
        // The tag is the simple class name, so every instance of one subclass shares the same tag.
        String tag = this.getClass().getSimpleName();
        show(m, tag);
    }

    /**
     * 显示弹窗
     */
    public void show(FragmentManager manager) {
        if (isStateSaved()) return;
        String tag = this.getClass().getSimpleName();
        show(manager, tag);
    }
}
