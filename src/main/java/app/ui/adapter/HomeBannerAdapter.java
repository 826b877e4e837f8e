package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telnono.smart.rice.bean.HomeBackgroundBean;

import e.c.a.b_2;

import app.ui.base.StatefulListAdapter;
import app.ui.binding.ImageOnlyBinding;
import app.util.NavigationUtils;

/**
 * banner adapter
 */
public class HomeBannerAdapter extends StatefulListAdapter<HomeBackgroundBean, ImageOnlyBinding> {

	@Override
	public void bindData(ImageOnlyBinding view, HomeBackgroundBean item, int position) {
		Context context = view.getRoot().getContext();
		b_2.t(context).t(item.getImg_path()).v0(view.image);

		// Tapping navigates to this banner's img_href. Each bind replaces the listener, so a
		// recycled row follows its current item.
		view.getRoot().setOnClickListener(v ->
				NavigationUtils.navigate(item.getImg_href(),context));
	}

	@Override
	public ImageOnlyBinding createItemView(LayoutInflater inflater, ViewGroup parent) {
		return ImageOnlyBinding.inflate(inflater, parent, false);
	}
}
