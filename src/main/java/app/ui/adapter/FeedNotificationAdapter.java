/*
 * Binds one notification per row, with its content as the title, its creation time as the subtitle
 * and a dot that marks it as unread.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnono.smart.rice.bean.FeedNotification;

import app.ui.base.StatefulListAdapter;
import app.ui.binding.TwoTextItemBinding;

/**
 * 其他通知列表adapter
 */
public class FeedNotificationAdapter extends StatefulListAdapter<FeedNotification, TwoTextItemBinding> {

	@Override
	public void bindItem(TwoTextItemBinding view, FeedNotification item, int position) {
		view.titleText.setText(item.getContent());
		view.subtitleText.setText(item.getCreate_time());
		// The dot shows only when is_read is 0; any other value hides it.
		view.unreadDot.setVisibility(item.getIs_read() == 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public TwoTextItemBinding createItemView(LayoutInflater inflater, ViewGroup parent) {
		return TwoTextItemBinding.inflate(inflater, parent, false);
	}
}
