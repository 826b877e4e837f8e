/*
 * Binds a menu group with its name as the heading and its child menus in a nested list, served by
 * a MenuAdapter with span count 4.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telnono.smart.rice.bean.MenuBean;
import com.telnono.smart.rice.bean.MenuGroupBean;

import app.ui.base.StatefulListAdapter;
import app.ui.binding.ImageItemBinding;
import app.ui.binding.RecyclerListBinding;

/**
 *菜单分组 adapter
 */
public class MenuGroupAdapter extends StatefulListAdapter<MenuGroupBean, RecyclerListBinding> {

	@Override
	public void bindItem(RecyclerListBinding view, MenuGroupBean item, int position) {
		view.text1.setText(item.getMenuName());
		// A new MenuAdapter is made on each bind, so a recycled row never keeps the previous
		// group's children.
		StatefulListAdapter<MenuBean, ImageItemBinding> menuAdapter = new MenuAdapter();
		menuAdapter.setSpanCount(4);
		view.recyclerView.setAdapter(menuAdapter);
		menuAdapter.replaceItems(item.getChild());
	}

	@Override
	public RecyclerListBinding createItemView(LayoutInflater inflater, ViewGroup parent) {
		return RecyclerListBinding.inflate(inflater, parent, false);
	}
}
