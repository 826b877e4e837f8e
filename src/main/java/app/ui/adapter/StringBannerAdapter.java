package app.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import e.c.a.b_2;

import app.ui.base.StatefulListAdapter;
import app.common.binding.ImageItemBinding;

/**
 * banner adapter
 */
public class StringBannerAdapter extends StatefulListAdapter<String, ImageItemBinding> {

	public float radius;

	@Override
	public void bindData(ImageItemBinding view, String item, int position) {
		// A radius of zero or less leaves the image's existing rounding as it was.
		if (this.radius > 0) {
			view.image.setRound(radius);
		}
		// Each item is itself the image path.
		b_2.u(view.image).t(item).V(new ColorDrawable(Color.LTGRAY))
				.c().v0(view.image);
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
