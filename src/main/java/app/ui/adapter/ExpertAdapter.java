/*
 * Binds an expert card: an avatar with a default placeholder, company and title joined by a space,
 * description, name, type tag and served-people count. The message icon opens a messaging screen
 * with the expert's name as title and the expert's user id as receiver. The icon is made invisible
 * on the current user's own card.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnono.smart.rice.R;
import com.telnono.smart.rice.bean.ExpertBean;
import com.telnono.smart.rice.ui.message.MessageExpertActivity;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;

import app.ui.base.StatefulListAdapter;
import app.ui.binding.ExpertItemBinding;

/**
 * 专家列表adapter
 */
public class ExpertAdapter extends StatefulListAdapter<ExpertBean, ExpertItemBinding> {

	@Override
	public void bindItem(ExpertItemBinding view, ExpertBean item, int position) {
		Context context = view.titleText.getContext();
		Glide.with(context).load(item.getExpert_img())
				.placeholder(R.drawable.ic_default_avatar)
				.into(view.avatarImage);
        view.companyText.setText(item.getCompany() + " " + item.getExpert_title());
        view.descText.setText(item.getExpert_desc());
        view.titleText.setText(item.getTrue_name());
        // An empty type hides the tag with GONE, so it takes no space.
        view.typeText.setVisibility(TextUtils.isEmpty(item.getExpert_type()) ? View.GONE : View.VISIBLE);
        view.typeText.setText(item.getExpert_type());
        view.subtitleText.setText(context.getString(R.string.format_served_people,item.getServed_people_num()));

        // When no USER_ID is stored the default 0 is used, so the icon is hidden only for an
        // expert whose user id is 0. INVISIBLE keeps the icon's space in the layout.
        if(SPUtils.getInstance().getInt("USER_ID",0)==item.getUser_id()){
			view.messageIcon.setVisibility(View.INVISIBLE);
		}else{
	        view.messageIcon.setVisibility(View.VISIBLE);
		}
        view.messageIcon.setOnClickListener(v -> {
			Intent intent = new Intent(context, MessageExpertActivity.class);
			intent.putExtra("MESSAGE_TITLE",item.getTrue_name());
			intent.putExtra("MESSAGE_RECEIVER_ID",item.getUser_id());
			context.startActivity(intent);
        });
	}

	@Override
	public ExpertItemBinding createItemView(LayoutInflater inflater, ViewGroup parent) {
		return ExpertItemBinding.inflate(inflater, parent, false);
	}
}
