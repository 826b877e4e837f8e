/*
 * Binds the title of each collected entry into a single text view in rows inflated from
 * SimpleTextBinding. No other field of the item is shown and nothing is clickable here.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telnono.smart.rice.bean.CollectList;

import app.ui.base.StatefulListAdapter;
import app.ui.binding.SimpleTextBinding;

/**
 * 收藏列表adapter
 */
public class CollectAdapter extends StatefulListAdapter<CollectList, SimpleTextBinding> {

	@Override
	public void bindItem(SimpleTextBinding view, CollectList item, int position) {
		view.text1.setText(item.getCollection_title());
	}

	@Override
	public SimpleTextBinding createItemView(LayoutInflater inflater, ViewGroup parent) {
		return SimpleTextBinding.inflate(inflater, parent, false);
	}



}
