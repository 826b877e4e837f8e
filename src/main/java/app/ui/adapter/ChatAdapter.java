/*
 * Binds chat messages into a two-sided row. Messages whose sender id equals userId use photoOne,
 * labelOne, labelThree and photoThree, and all others use photoTwo, labelTwo, labelFour and
 * photoFour. A message with empty chat_content is treated as an image and shows chat_img, which
 * opens a one-picture preview on click. Tapping the avatar on the first side opens the expert
 * detail screen.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import androidx.fragment.app.FragmentManager;

import com.telnono.smart.rice.R;
import com.telnono.smart.rice.bean.ExpertListBean;
import com.telnono.smart.rice.ui.message.ExpertDetailsActivity2;

import com.bumptech.glide.Glide;

import app.ui.base.StatefulListAdapter;
import app.ui.dialog.ImagePreviewDialog;
import app.ui.binding.GridImageBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家消息列表adapter
 */
public class ChatAdapter extends StatefulListAdapter<ExpertListBean, GridImageBinding> {

	/**
	 * Compared with each message's send_user_id to pick the side, and also passed to the detail
	 * screen.
	 */
	public int userId;

	/**
	 * Passed as NAME to the detail screen.
	 */
	public String userName;

	public ChatAdapter(int userId, String userName) {
		this.userId = userId;
		this.userName = userName;
	}

	/**
	 * 打开专家详情
	 */
	private void openExpertDetail(Context context, ExpertListBean item, View view) {
		// USER_ID and NAME come from this adapter, not from the message; only the avatar comes
		// from the item.
		Intent intent = new Intent(context, ExpertDetailsActivity2.class);
		intent.putExtra("USER_ID", userId);
		intent.putExtra("NAME", userName);
		intent.putExtra("AVATAR", item.getPhoto());
		context.startActivity(intent);
	}

	@Override
	public void bindItem(GridImageBinding view, ExpertListBean item, int position) {
		Context context = view.labelOne.getContext();

		// Each path sets the visibility of all eight views, because a recycled row keeps the state
		// of the message it showed before. For example, with userId 7, send_user_id 7 and empty
		// chat_content, photoThree is shown and labelOne is hidden.
		if (userId == item.getSend_user_id()) {
			view.photoOne.setVisibility(View.VISIBLE);
			view.labelOne.setVisibility(View.VISIBLE);
			view.labelThree.setVisibility(View.VISIBLE);

			view.photoTwo.setVisibility(View.GONE);
			view.labelTwo.setVisibility(View.GONE);
			view.labelFour.setVisibility(View.GONE);
			view.photoFour.setVisibility(View.GONE);

			Glide.with(context).load(item.getPhoto()).placeholder(R.drawable.ic_default_avatar).into(view.photoOne);
			view.labelOne.setText(item.getChat_content());
			view.labelThree.setText(item.getCreate_time());

			//判断消息是一个图片还是文字
			if (TextUtils.isEmpty(item.getChat_content())) {
				view.photoThree.setVisibility(View.VISIBLE);
				view.labelOne.setVisibility(View.GONE);
				Glide.with(context).load(item.getChat_img()).into(view.photoThree);
				view.photoThree.setOnClickListener(v -> {
					// The cast needs the row's context to be a FragmentActivity; otherwise a
					// ClassCastException is thrown on click.
					FragmentManager mFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
					List<String> pictures = new ArrayList<>();
					pictures.add(item.getChat_img());
					ImagePreviewDialog.showPreview(mFragmentManager, pictures, 0);
				});
			}else{
				view.photoThree.setVisibility(View.GONE);
				view.labelOne.setVisibility(View.VISIBLE);
			}
			// photoOne gets its listener only here; on the other side photoOne is hidden.
			view.photoOne.setOnClickListener(v -> {openExpertDetail(context, item, v);});
		} else {
			view.photoOne.setVisibility(View.GONE);
			view.labelOne.setVisibility(View.GONE);
			view.labelThree.setVisibility(View.GONE);
			view.photoThree.setVisibility(View.GONE);

			view.photoTwo.setVisibility(View.VISIBLE);
			view.labelFour.setVisibility(View.VISIBLE);

			Glide.with(context).load(item.getPhoto()).placeholder(R.drawable.ic_default_avatar).into(view.photoTwo);
			view.labelTwo.setText(item.getChat_content());
			view.labelFour.setText(item.getCreate_time());

			//判断图片或文字消息
			if (!TextUtils.isEmpty(item.getChat_content())) {
				view.photoFour.setVisibility(View.GONE);
				view.labelTwo.setVisibility(View.VISIBLE);
			}else{
				view.labelTwo.setVisibility(View.GONE);
				view.photoFour.setVisibility(View.VISIBLE);
				Glide.with(context).load(item.getChat_img()).into(view.photoFour);
				view.photoFour.setOnClickListener(v -> {
					FragmentManager mFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
					List<String> pictures = new ArrayList<>();
					pictures.add(item.getChat_img());
					ImagePreviewDialog.showPreview(mFragmentManager, pictures, 0);
				});
			}
		}
	}

	@Override
	public GridImageBinding createItemView(LayoutInflater inflater, ViewGroup parent) {
		return GridImageBinding.inflate(inflater, parent, false);
	}
}
