package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telnono.smart.rice.bean.DicBean;

import app.ui.base.StatefulListAdapter;
import app.ui.binding.DicItemBinding;

/**
 * 字典项adapter
 */
public class DicAdapter extends StatefulListAdapter<DicBean, DicItemBinding> {

	/**
	 * Each row shows only its entry's label and has no click handling.
	 */
	@Override
	public void bindData(DicItemBinding view, DicBean item, int position) {
		view.labelText.setText(item.getLabel());
	}

	@Override
	public DicItemBinding createItemView(LayoutInflater inflater, ViewGroup parent) {
		return DicItemBinding.inflate(inflater, parent, false);
	}
}
