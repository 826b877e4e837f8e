/*
 * Builds a smaller profile page from three Intent extras (user id, name and avatar URL) instead of
 * a full expert record. It shows the avatar and name and offers the same one-entry report menu,
 * which passes the stored user id on to ReportUserActivity.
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
import com.telnono.smart.rice.ui.user.ReportUserActivity;
import com.telnono.smart.viewbinding.BindingActivity;

import app.ui.binding.UserCardBinding;

import java.util.ArrayList;
import java.util.List;

public class ExpertDetailsActivity2 extends BindingActivity<UserCardBinding> {

    /**
     * Defaults to 0 when the Intent has no "USER_ID" extra, and that 0 is then what a report
     * sends.
     */
    public int userId;
    public String name,avatar;

    private void onMoreClick(View view) {
        showReportMenu();
    }

    /**
     * The position is ignored because the menu has only one entry.
     */
    private void onReportItemSelected(AdapterView parent, View view, int position, long id) {
        startActivity(new Intent(this, ReportUserActivity.class).putExtra("USER_ID", userId));
    }

    @Override
    public UserCardBinding createBinding(LayoutInflater inflater) {
        return UserCardBinding.inflate(inflater);
    }

    @Override
    public void initData() {
        userId = getIntent().getIntExtra("USER_ID",0);
        name=getIntent().getStringExtra("NAME");
        avatar=getIntent().getStringExtra("AVATAR");
        // The default avatar drawable is shown as a placeholder while the URL loads.
        Glide.with(this).load(avatar).placeholder(R.drawable.ic_default_avatar).into(binding.avatar);
        binding.nameText.setText(name);
        binding.toolbar.setRightIconClickListener(this::onMoreClick);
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
        // Must follow show(), because the popup's list view does not exist before then.
        popupMenu.getListView().setVerticalScrollBarEnabled(false);
    }


}
