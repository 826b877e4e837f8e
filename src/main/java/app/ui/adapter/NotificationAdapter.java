/*
 * Binds each system notification into a two-line row with its title and creation time, plus a dot
 * that marks notifications not yet read.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnono.smart.rice.bean.SysNotification;

import app.ui.base.StatefulListAdapter;
import app.ui.binding.TwoTextItemBinding;

/**
 * 系统通知列表adapter
 */
public class NotificationAdapter extends StatefulListAdapter<SysNotification, TwoTextItemBinding> {

	@Override
	public void bindItem(TwoTextItemBinding view, SysNotification item, int position) {
		view.titleText.setText(item.getNotification_title());
		view.subtitleText.setText(item.getCreate_time());
		// The unread dot is visible only when is_read is 0. Any other value hides it.
		view.unreadDot.setVisibility(item.getIs_read() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public TwoTextItemBinding createItemView(LayoutInflater inflater, ViewGroup parent) {
		return TwoTextItemBinding.inflate(inflater, parent, false);
	}
}
