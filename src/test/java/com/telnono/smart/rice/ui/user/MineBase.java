package com.telnono.smart.rice.ui.user;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.telnono.smart.rice.AppTest;
import com.telnono.smart.rice.ui.MainActivity;
import com.telnono.smart.rice.ui.StartActivity;

import app.ui.user.UserCenterFragment;
import app.util.DicUtils;

/** The way to the "Mine" tab. */
abstract class MineBase extends AppTest {
    MainActivity main;

    /** Launch, skip the splash (it prefetches the dictionaries), then the fourth bottom tab. */
    UserCenterFragment openMine() {
        SPUtils.getInstance().put("LOGIN_AGREE", "agree");
        StartActivity s = start(StartActivity.class, null);
        idleUntil(() -> !DicUtils.dicList.isEmpty());
        click(s.binding.label);
        main = start(MainActivity.class, nextStarted(s));
        click(main.findViewById(main.binding.navigation.getMenu().getItem(3).getItemId()));
        UserCenterFragment f = (UserCenterFragment) main.currentFragment;
        if (!SPUtils.getInstance().getString("TOKEN").isEmpty()) idleUntil(() -> f.userInfo != null);
        return f;
    }

    /** Taps the view and returns the activity it started. */
    Intent tap(View v) {
        click(v);
        return nextStarted(main);
    }
}
