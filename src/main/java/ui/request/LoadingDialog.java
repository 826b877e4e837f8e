package ui.request;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.base.BaseBindingDialogFragment;

import com.telnono.smart.common.R;

import com.blankj.utilcode.util.ScreenUtils;

import ui.binding.LoadingBinding;

/**
 * Small square dialog holding the LoadingBinding spinner, shown and dismissed by ApiObserver
 * around API calls; it tints the spinner once its view exists.
 */
public class LoadingDialog extends BaseBindingDialogFragment<LoadingBinding> {

    public LoadingDialog() {
        super(0);
        // 设置成正方形
        int size = ScreenUtils.getScreenWidth() * 3 / 10;
        // Each side is 30% of the screen width, e.g. a 1080 px wide screen gives 1080 * 3 / 10 =
        // 324 px for both width and height.
        setSize(size, size);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Drawable indeterminateDrawable = binding.progressBar.getIndeterminateDrawable();
        if (indeterminateDrawable != null) {
            // SRC_IN keeps the drawable's alpha shape and replaces its colour with text_19a; this
            // is skipped when the bar has no indeterminate drawable.
            indeterminateDrawable.setColorFilter(context.getResources().getColor(R.color.text_19a), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public LoadingBinding createBinding(@NonNull LayoutInflater inflater, ViewGroup container) {
        return LoadingBinding.inflate(inflater, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.LoadingDialog);
    }
}
