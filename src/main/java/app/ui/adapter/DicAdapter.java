/*
 * Shows the label of each dictionary item as option text in rows inflated from OptionItemBinding.
 * No click handling or other fields are bound here.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telnono.smart.rice.bean.DicBean;

import app.ui.base.StatefulListAdapter;
import ui.binding.OptionItemBinding;

/**
 * 字典项adapter
 */
public class DicAdapter extends StatefulListAdapter<DicBean, OptionItemBinding> {

	@Override
	public void bindItem(OptionItemBinding view, DicBean item, int position) {
		view.optionText.setText(item.getLabel());
	}

	@Override
	public OptionItemBinding createItemView(LayoutInflater inflater, ViewGroup parent) {
		return OptionItemBinding.inflate(inflater, parent, false);
	}
}
