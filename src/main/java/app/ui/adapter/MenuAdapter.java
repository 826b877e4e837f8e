package app.ui.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.telnono.smart.rice.bean.MenuBean;

import e.b.a.b.y;
import e.c.a.b_2;

import app.ui.base.StatefulListAdapter;
import app.ui.binding.MenuItemBinding;
import app.util.NavigationUtils;

/**
 * 首页菜单列表adapter
 */
public class MenuAdapter
        extends StatefulListAdapter<MenuBean, MenuItemBinding> {

    @Override
    public void bindData(MenuItemBinding view, MenuBean item, int position) {
        Context context = view.getRoot().getContext();
        view.text1.setText(Html.fromHtml(item.getMenuName()));
        b_2.t(context). t(item.getMenuIcon()).v0(view.imageView);
		// A saturation of 0 renders the icon in grayscale for menus without permission.
		ColorMatrix colorMatrix = new ColorMatrix();
        // Both branches set the text colour and the icon filter, so a recycled row never keeps the
        // other state.
        if(item.isPermission()){
			view.imageView.clearColorFilter();
			view.text1.setTextColor(context.getResources().getColor(2131099686));
		}else{
			view.text1.setTextColor(context.getResources().getColor(2131099687));
			colorMatrix.setSaturation(0);
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
			view.imageView.setColorFilter (colorFilter);
		}
        view.getRoot().setOnClickListener(v -> {
			// Permission is read from the item when tapped, not when bound.
			if(item.isPermission()) {
				NavigationUtils.navigate(item.getMenuUrl(), context);
			}else{
				// Without permission, the toast text depends on whether a TOKEN is stored. A
				// missing or empty token gives one message, and any token gives the other.
				ToastUtils.t(context.getString(TextUtils.isEmpty(y.a().f("TOKEN")) ? 2131820649 : 2131820727));
			}
		});
    }

    @Override
    public MenuItemBinding createItemView(LayoutInflater inflater, ViewGroup parent) {
        return MenuItemBinding.inflate(inflater, parent, false);
    }
}
