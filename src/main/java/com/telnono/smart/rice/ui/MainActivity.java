/*
 * Hosts the app's four main screens behind a bottom navigation bar. initView registers the
 * activity with ProjectApplication, builds the fragment list and shows the first screen, wires the
 * menu, then fetches the notification list to set an unread badge. A tab pick maps the chosen menu
 * item's index to the same index in fragments, so menu order and list order must match. Screens
 * are hidden and shown rather than replaced, so each keeps its state while another tab is visible.
 */
package com.telnono.smart.rice.ui;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telnono.smart.rice.ProjectApplication;
import com.telnono.smart.rice.R;
import com.telnono.smart.rice.bean.MessageListBean;
import com.telnono.smart.viewbinding.BindingActivity;

import app.api.RetrofitClient;
import app.network.ApiService;
import app.ui.binding.BottomNavBinding;
import app.ui.fragment.HomeFragment;
import app.ui.fragment.MenuGroupFragment;
import app.ui.message.MessageListFragment;
import ui.request.ApiObserver;
import app.ui.user.UserCenterFragment;
import app.update.RxUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BindingActivity<BottomNavBinding> {

    /**
     * Kept in step with the navigation menu: index i holds the screen for menu item i.
     */
    public ArrayList<Fragment> fragments;
    /**
     * The visible fragment; null until the first switchFragment call, which is why that call hides
     * nothing.
     */
    public Fragment currentFragment;

    @Override
    public BottomNavBinding createBinding(LayoutInflater inflater) {
        return BottomNavBinding.inflate(inflater);
    }

    @Override
    public void initView() {
        ProjectApplication.addActivity(this);
        // The fragment list must exist before any tab selection can reach switchFragment, which
        // indexes into it.
        initFragments();
        setupBottomNavigation();
        checkUnreadMessages();
    }

    /**
     * 检查消息列表
     */
    public final void checkUnreadMessages() {

        ((ApiService) RetrofitClient.getBaseApi()).getNotifyList()
                .compose(RxUtils.transformerFor(this))
                .compose(RxUtils.parseResponse())
                .subscribe(new ApiObserver<List<MessageListBean>>() {

                    @Override
                    public void onSuccess(List<MessageListBean> messages) {
                        // Stops at the first message with a positive unread count; an empty list
                        // leaves the flag false and hides the badge.
                        boolean hasUnread = false;
                        for (int i = 0; i < messages.size(); i++) {
                            if (messages.get(i).getUnread()>0) {
                                hasUnread = true;
                                break;
                            }
                        }
                        setUnreadBadgeVisible(hasUnread);
                    }
                });
    }

    /**
     * 初始化fragment
     */
    public final void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new MenuGroupFragment());
        fragments.add(new MessageListFragment());
        fragments.add(new UserCenterFragment());
        switchFragment(0);
    }

    /**
     * 底部导航
     */
    public final void setupBottomNavigation() {
        final Menu menu = binding.navigation.getMenu();
        // The menu is captured so the listener can find the picked item's position by comparing
        // against it.
        binding.navigation.setOnNavigationItemSelectedListener(item -> onNavigationItemPicked(menu, item));
        for (int i = 0; i < menu.size(); i++) {
            // Each item's view is looked up by its item id; the long-click listener returns true
            // to consume the press, so no default long-press action runs.
            View view = findViewById(menu.getItem(i).getItemId());
            view.setOnLongClickListener(v -> true);
        }
    }

    public final void switchFragment(int position) {
        Fragment fragment = fragments.get(position);
        // Picking the already visible tab does nothing, avoiding an empty transaction.
        if (fragment == currentFragment) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) transaction.hide(currentFragment);
        // A fragment already added is only shown again; a new one is added to R.id.container, so
        // each fragment is added once for the life of this list.
        if (fragment.isAdded()) transaction.show(fragment);
        else {
            transaction.add(R.id.container, fragment);
        }
        // Set before commit, which applies later, so a quick second call already compares against
        // the new target.
        currentFragment = fragment;
        transaction.commit();
    }

    /**
     * 设置未读消息 小红点是否显示
     */
    public void setUnreadBadgeVisible(boolean visible) {
        binding.unreadDot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private boolean onNavigationItemPicked(Menu menu, MenuItem item) {
        for (int i = 0; i < menu.size(); i++) {
            // Matches by identity against the menu's own items; picking the third item, for
            // example, gives i = 2 and shows MessageListFragment. Returning true marks the item as
            // selected.
            if (menu.getItem(i) == item) {
                switchFragment(i);
                break;
            }
        }
        return true;
    }
}
