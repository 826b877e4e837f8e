/*
 * Loads each background image centre-cropped over a light gray placeholder, and rounds the image
 * when a radius above zero has been set.
 */
package app.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telnono.smart.rice.bean.HomeBackgroundBean;

import com.bumptech.glide.Glide;

import app.ui.base.StatefulListAdapter;
import ui.binding.ImageItemBinding;

/**
 * 首页背景。banner
 */
public class HomeBackgroundAdapter extends StatefulListAdapter<HomeBackgroundBean, ImageItemBinding> {

	/**
	 * Set through setRadius before binding, and applies to every row.
	 */
	public float radius;

	@Override
	public void bindItem(ImageItemBinding view, HomeBackgroundBean item, int position) {
		// A radius of zero or less leaves setRound uncalled.
		if (this.radius > 0) {
			view.image.setRound(radius);
		}
		// A null item is not dereferenced; an empty path is loaded instead.
		Glide.with(view.image).load(item != null ? item.getImg_path() : "").placeholder(new ColorDrawable(Color.LTGRAY))
				.centerCrop().into(view.image);
	}

	@Override
	public ImageItemBinding createItemView(LayoutInflater inflater, ViewGroup parent) {
		return ImageItemBinding.inflate(inflater, parent, false);
	}

	/**
	 * 设置圆角
	 */
	public void setRadius(float mRadius) {
		this.radius = mRadius;
	}
}
