/*
 * Shows each banner image and, when the row is tapped, passes its img_href with the row's context
 * to NavigationUtils.navigate.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telnono.smart.rice.bean.HomeBackgroundBean;

import com.bumptech.glide.Glide;

import app.ui.base.StatefulListAdapter;
import app.ui.binding.ImageOnlyBinding;
import app.util.NavigationUtils;

/**
 * banner adapter
 */
public class HomeBannerAdapter extends StatefulListAdapter<HomeBackgroundBean, ImageOnlyBinding> {

	@Override
	public void bindItem(ImageOnlyBinding view, HomeBackgroundBean item, int position) {
		Context context = view.getRoot().getContext();
		Glide.with(context).load(item.getImg_path()).into(view.image);

		// The listener is set again on each bind, so a recycled row targets its current item.
		view.getRoot().setOnClickListener(v ->
				NavigationUtils.navigate(item.getImg_href(),context));
	}

	@Override
	public ImageOnlyBinding createItemView(LayoutInflater inflater, ViewGroup parent) {
		return ImageOnlyBinding.inflate(inflater, parent, false);
	}
}
