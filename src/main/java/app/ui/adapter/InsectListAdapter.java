/*
 * Binds each recognized insect as a row with its confidence as a percentage, its name, and a
 * centre-cropped image over a gray placeholder.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telnono.smart.rice.R;
import com.telnono.smart.rice.bean.InsectListBean;

import com.bumptech.glide.Glide;

import app.ui.base.StatefulListAdapter;
import app.ui.binding.FilterTextBinding;

/**
 * 虫害
 */
public class InsectListAdapter extends StatefulListAdapter<InsectListBean, FilterTextBinding> {

	@Override
	public void bindItem(FilterTextBinding view, InsectListBean item, int position) {
		Context context = view.firstText.getContext();
		// The confidence is multiplied by 100 before formatting, so 0.875 becomes 87.5.
		// getConfidence must not return null, since floatValue is called on its result.
		view.firstText.setText(String.format(context.getString(R.string.format_confidence), item.getConfidence().floatValue() * 100.0F));
		view.secondText.setText(item.getName());
		Glide.with(context).load(item.getImagePath()).placeholder(new ColorDrawable(Color.LTGRAY)).centerCrop().into(view.filterImage);
	}

	@Override
	public FilterTextBinding createItemView(LayoutInflater inflater, ViewGroup parent) {
		return FilterTextBinding.inflate(inflater, parent, false);
	}
}
