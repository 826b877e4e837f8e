package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telnono.smart.rice.bean.InsectListBean;

import e.c.a.b_2;

import app.ui.base.StatefulListAdapter;
import app.ui.binding.InsectItemBinding;

/**
 * 虫害
 */
public class InsectListAdapter extends StatefulListAdapter<InsectListBean, InsectItemBinding> {

	@Override
	public void bindData(InsectItemBinding view, InsectListBean item, int position) {
		Context context = view.confidenceText.getContext();
		// Confidence is a fraction scaled to a percentage, for example 0.87 becomes 87.0. A null
		// confidence throws here.
		view.confidenceText.setText(String.format(context.getString(2131820595), item.getConfidence().floatValue() * 100.0F));
		view.nameText.setText(item.getName());
		b_2.t(context).t(item.getImagePath()).V(new ColorDrawable(Color.LTGRAY)).c().v0(view.image);
	}

	@Override
	public InsectItemBinding createItemView(LayoutInflater inflater, ViewGroup parent) {
		return InsectItemBinding.inflate(inflater, parent, false);
	}
}
