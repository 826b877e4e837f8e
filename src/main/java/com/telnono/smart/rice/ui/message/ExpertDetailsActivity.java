/*
 * Shows an expert's profile from the ExpertBean passed in the launching Intent under
 * "MESSAGE_DATA". It offers two ways out: a message button that opens MessageExpertActivity with
 * the expert's name and user id, and a toolbar menu whose one entry opens ReportUserActivity for
 * that user id. initData fills the views and wires both listeners, and showReportMenu builds a new
 * popup on each tap. Both click handlers read the expert field, so initData must set it before
 * either can fire.
 */
package com.telnono.smart.rice.ui.message;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.ListPopupWindow;

import com.bumptech.glide.Glide;
import com.telnono.smart.rice.R;
import com.telnono.smart.rice.bean.ExpertBean;
import com.telnono.smart.rice.ui.user.ReportUserActivity;
import com.telnono.smart.viewbinding.BindingActivity;

import app.ui.binding.ContactDetailBinding;
import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpertDetailsActivity extends BindingActivity<ContactDetailBinding> {

    /**
     * Set once in initData from the Intent extra. Both the message and report handlers read its
     * user id.
     */
    public ExpertBean expert;

    private void onMoreClick(View view) {
        showReportMenu();
    }

    private void onMessageClick(View view) {
        Intent intent = new Intent(this, MessageExpertActivity.class);
        // The title and receiver id are the two extras MessageExpertActivity reads in its own
        // initData.
        intent.putExtra("MESSAGE_TITLE", expert.getTrue_name());
        intent.putExtra("MESSAGE_RECEIVER_ID", expert.getUser_id());
        startActivity(intent);
    }

    /**
     * The menu holds a single entry, so position is not checked and any selection reports the
     * expert.
     */
    private void onReportItemSelected(AdapterView parent, View view, int position, long id) {
        startActivity(new Intent(this, ReportUserActivity.class).putExtra("USER_ID", expert.getUser_id()));
    }

    @Override
    public ContactDetailBinding createBinding(LayoutInflater inflater) {
        return ContactDetailBinding.inflate(inflater);
    }

    @Override
    public void initData() {
        expert = (ExpertBean) getIntent().getSerializableExtra("MESSAGE_DATA");
        Glide.with(this).load(expert.getExpert_img()).placeholder(R.drawable.ic_default_avatar).into(binding.avatar);
        // Company and title are joined by one space, e.g. company "X" and title "Y" show as "X Y".
        binding.companyText.setText(expert.getCompany() + " " + expert.getExpert_title());
        binding.descText.setText(expert.getExpert_desc());
        binding.nameText.setText(expert.getTrue_name());
        binding.typeText.setText(expert.getExpert_type());
        binding.toolbar.setRightIconClickListener(this::onMoreClick);
        // The message button is hidden on the current user's own expert page
        if (SPUtils.getInstance().getInt("USER_ID", 0) == expert.getUser_id())
            binding.messageButton.setVisibility(View.INVISIBLE);
        else
            binding.messageButton.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the button's space in the layout, unlike GONE, so the page keeps the
        // same layout for one's own profile.
        binding.messageButton.setOnClickListener(this::onMessageClick);
    }

    public final void showReportMenu() {
        List<String> menuItems = new ArrayList<>();
        menuItems.add("举报用户");
        ListPopupWindow popupMenu = new ListPopupWindow(this);
        popupMenu.setAdapter(new ArrayAdapter(this,
                R.layout.item_popup_text, menuItems));
        popupMenu.setAnchorView(binding.popupAnchor);
        popupMenu.setModal(true);
        popupMenu.setOnItemClickListener(this::onReportItemSelected);
        popupMenu.show();
        // ListPopupWindow creates its list view only in show(), so the scrollbar can be turned off
        // only after show().
        popupMenu.getListView().setVerticalScrollBarEnabled(false);
    }


}
