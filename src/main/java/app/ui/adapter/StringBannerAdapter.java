/*
 * Treats each item as an image location string and loads it centre-cropped over a gray
 * placeholder.
 */
package app.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import app.ui.base.StatefulListAdapter;
import ui.binding.ImageItemBinding;

/**
 * banner adapter
 */
public class StringBannerAdapter extends StatefulListAdapter<String, ImageItemBinding> {

	public float radius;

	@Override
	public void bindItem(ImageItemBinding view, String item, int position) {
		// setRound runs only for a radius above zero, which is set through setRadius.
		if (this.radius > 0) {
			view.image.setRound(radius);
		}
		Glide.with(view.image).load(item).placeholder(new ColorDrawable(Color.LTGRAY))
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
