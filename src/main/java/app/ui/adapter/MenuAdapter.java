/*
 * Binds a home menu entry: its name rendered from HTML, an icon, and a look that depends on
 * isPermission. Permitted entries show full colour with dark text and navigate to their menu URL
 * on tap. Other entries are grayed, and tapping them shows a toast instead.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.telnono.smart.rice.R;
import com.telnono.smart.rice.bean.MenuBean;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;

import app.ui.base.StatefulListAdapter;
import app.ui.binding.ImageItemBinding;
import app.util.NavigationUtils;

/**
 * 首页菜单列表adapter
 */
public class MenuAdapter
        extends StatefulListAdapter<MenuBean, ImageItemBinding> {

    @Override
    public void bindItem(ImageItemBinding view, MenuBean item, int position) {
        Context context = view.getRoot().getContext();
        view.text1.setText(Html.fromHtml(item.getMenuName()));
        Glide.with(context). load(item.getMenuIcon()).into(view.imageView);
		ColorMatrix colorMatrix = new ColorMatrix();
        // Both branches set the filter and the text colour, since a recycled view keeps the look
        // of the last entry it showed.
        if(item.isPermission()){
			view.imageView.clearColorFilter();
			view.text1.setTextColor(context.getResources().getColor(R.color.colorGrayDark));
		}else{
			view.text1.setTextColor(context.getResources().getColor(R.color.colorGrayLight));
			// A saturation of 0 turns the icon grayscale.
			colorMatrix.setSaturation(0);
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
			view.imageView.setColorFilter (colorFilter);
		}
        view.getRoot().setOnClickListener(v -> {
			if(item.isPermission()) {
				NavigationUtils.navigate(item.getMenuUrl(), context);
			}else{
				// A TOKEN that is empty or null gives the need-login message; otherwise the
				// permission-denied message is shown.
				ToastUtils.showShort(context.getString(TextUtils.isEmpty(SPUtils.getInstance().getString("TOKEN")) ? R.string.error_need_login : R.string.error_permission_denies));
			}
		});
    }

    @Override
    public ImageItemBinding createItemView(LayoutInflater inflater, ViewGroup parent) {
        return ImageItemBinding.inflate(inflater, parent, false);
    }
}
