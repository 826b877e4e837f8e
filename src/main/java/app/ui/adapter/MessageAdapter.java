/*
 * Binds one message row whose content depends on list_type. Type 1 shows a notification with its
 * title, content, time and a fixed icon. Type 2 shows a system message with a fixed title string,
 * content, time and another icon. Any other type is treated as a contact chat, with nickname, last
 * chat text, time and the contact's photo loaded by Glide. An unread badge with the count appears
 * when unread is non-zero.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnono.smart.rice.R;
import com.telnono.smart.rice.bean.MessageListBean;

import com.bumptech.glide.Glide;
import app.ui.base.StatefulListAdapter;
import app.ui.binding.FilterLabelsBinding;

public class MessageAdapter extends StatefulListAdapter<MessageListBean, FilterLabelsBinding> {

    @Override
    public FilterLabelsBinding createItemView(LayoutInflater inflate, ViewGroup parent) {
        return FilterLabelsBinding.inflate(inflate, parent, false);
    }

    @Override
    public void bindItem(FilterLabelsBinding binding, MessageListBean item, int index) {
        if (item.getList_type() == 1) {
            binding.text4.setText(item.getNotification_title());
            binding.text1.setText(item.getNotification_content());
            binding.text3.setText(item.getCreate_time());
            binding.filterImage.setImageResource(R.mipmap.message_3x);
        } else if (item.getList_type() == 2) {//系统通知
            binding.text4.setText(binding.text4.getContext().getString(R.string.text_system_message));
            binding.text1.setText(item.getContent());
            binding.text3.setText(item.getTime());
            binding.filterImage.setImageResource(R.mipmap.message_2x);
        } else {//联系人
            binding.text4.setText(item.getNick_name());
            binding.text1.setText(item.getChat_content());
            binding.text3.setText(item.getCreate_time());
            // The placeholder shows the default head image until the photo loads.
            Glide.with(binding.text4.getContext())
                    .load(item.getPhoto()).placeholder(R.mipmap.head).into(binding.filterImage);
        }

        // Zero hides the badge; any other value, such as 3, is shown as the text "3", with the
        // empty-string concatenation converting the int.
        if (item.getUnread() == 0) binding.text2.setVisibility(View.GONE);
        else {
            binding.text2.setVisibility(View.VISIBLE);
            binding.text2.setText(item.getUnread() + "");
        }
    }
}
