/*
 * Tests the settings screen reached from the "Mine" tab's settings icon. openSettings logs in a
 * new user only when no TOKEN is stored, then launches the screen from the tapped Intent. Each
 * edit opens a dialog; the helpers drive that dialog and wait for the save's toast, and me() reads
 * the server's record to confirm the change was stored. The dialog helpers always act on the most
 * recently shown dialog, so they must run while the dialog under test is the newest one.
 */
package com.telnono.smart.rice.ui.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.telnono.smart.rice.R;
import com.telnono.smart.rice.bean.LoginBean;
import com.telnono.smart.rice.bean.UserInfoBean;
import com.telnono.smart.rice.ui.login.LoginActivity;

import app.api.ApiResponse;
import app.shared.common.util.DigestHelper;
import lib.dialog.custom.CustomDialog;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings from the "Mine" tab: profile and avatar, edits, password, log out, log off. */
public class UserSettingTest extends MineBase {
    /**
     * The password of every new user, reused to show that logins succeed or fail after a change.
     */
    static final String PW = "abc123!";
    /**
     * Set only when openSettings logs a user in; the password and log-off tests log in with it.
     */
    String mobile;

    private UserSettingActivity openSettings() {
        // Skipping login when a TOKEN exists lets a test switch accounts first, as
        // changeAndSetPassword does with loginBySms, without openSettings replacing that account.
        if (SPUtils.getInstance().getString("TOKEN").isEmpty()) mobile = loginNewUser(PW);
        Intent i = tap(openMine().bind.settingsIcon);
        assertEquals(UserSettingActivity.class.getName(), i.getComponent().getClassName());
        return start(UserSettingActivity.class, i);
    }

    private static CustomDialog dialog() {
        // A ClassCastException here means the newest dialog isn't a CustomDialog.
        return (CustomDialog) ShadowDialog.getLatestDialog();
    }

    private static EditText field(int id) {
        return (EditText) dialog().getView(id);
    }

    /** Taps the confirm view of the open dialog and waits for the save's toast. */
    private static void confirm(int id, TextView label, String shown) {
        // Clearing old toasts first makes the wait below end on this save's toast and not on an
        // earlier one.
        ShadowToast.reset();
        click(dialog().getView(id));
        idleUntil(() -> toast() != null);
        assertEquals("修改成功", toast());
        assertEquals(shown, label.getText().toString());
    }

    /** Scrolls wheel i of the area picker to the entry with this name, as a user's fling does. */
    private static void turn(ViewGroup wheels, int i, String name) {
        NumberPicker wheel = (NumberPicker) wheels.getChildAt(i);
        int old = wheel.getValue();
        // An index of -1 means the wheel doesn't offer the name; the assertion then reports that
        // name.
        int to = java.util.Arrays.asList(wheel.getDisplayedValues()).indexOf(name);
        assertTrue(name, to >= 0);
        // NumberPicker.setValue doesn't call the change listener, so the next line calls it the
        // way a fling would.
        wheel.setValue(to);
        NumberPicker.OnValueChangeListener l = shadowOf(wheel).getOnValueChangeListener();
        if (l != null) l.onValueChange(wheel, old, to); // the county wheel has none
    }

    private static UserInfoBean me() {
        return api().getUserInfo().blockingFirst().getData();
    }

    @Test
    public void settingsProfileAndAvatar() {
        // Logged out, the settings icon leads to the login screen.
        assertEquals(LoginActivity.class.getName(), tap(openMine().bind.settingsIcon).getComponent().getClassName());
        UserSettingActivity s = openSettings();
        assertEquals(mobile, s.binding.text10.getText().toString());
        assertEquals("种植户", s.binding.text16.getText().toString());
        assertEquals("测试用户", s.binding.text9.getText().toString());
        assertEquals("保密", s.binding.text13.getText().toString());

        click(s.binding.text5);
        pick(s, picture("avatar.png"));
        idleUntil(() -> "修改成功".equals(toast()));
        assertTrue(me().getPhoto().matches("http://127\\.0\\.0\\.1:\\d+/files/\\d+/avatar\\.png"));
        idleUntil(() -> s.binding.avatarImage.getDrawable() instanceof android.graphics.drawable.BitmapDrawable); // Glide shows the upload
    }

    @Test
    public void settingsEdits() {
        UserSettingActivity s = openSettings();
        click(s.binding.text8);
        field(R.id.editText).setText("稻农张三李四王五赵六钱七孙八周九吴十");
        // Eighteen characters are typed, and only the first 15 are saved and shown.
        confirm(R.id.confirm, s.binding.text9, "稻农张三李四王五赵六钱七孙八周"); // at most 15 characters

        click(s.binding.text12);
        // The "女" option saves right away; the server records it as sex 2.
        confirm(R.id.text3, s.binding.text13, "女");

        click(s.binding.text3);
        ShadowToast.reset();
        // Accepting the area picker without turning any wheel saves its default area.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "修改成功".equals(toast()));
        assertEquals("浙江省杭州市西湖区", s.binding.text4.getText().toString());

        click(s.binding.text3); // a county outside the default province: turn all three wheels
        android.app.AlertDialog area = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup wheels = (ViewGroup) shadowOf(area).getView();
        // Turned outer to inner, so each name is looked up among the entries the wheel offers
        // after the previous turn.
        turn(wheels, 0, "江西省");
        turn(wheels, 1, "上饶市");
        turn(wheels, 2, "鄱阳县");
        ShadowToast.reset();
        area.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "修改成功".equals(toast()));
        assertEquals("江西省上饶市鄱阳县", s.binding.text4.getText().toString());

        click(s.binding.text1);
        field(R.id.editText).setText("文三路100号");
        confirm(R.id.confirm, s.binding.text2, "文三路100号");

        click(s.binding.text14);
        field(R.id.editText).setText("杭州稻香农场");
        confirm(R.id.confirm, s.binding.text15, "杭州稻香农场");

        UserInfoBean u = me();
        assertEquals("稻农张三李四王五赵六钱七孙八周", u.getTrueName());
        assertEquals(2, u.getSex());
        // The county's id is stored along with the joined area name.
        assertEquals("361128", String.valueOf(u.getAreaId()));
        assertEquals("江西省上饶市鄱阳县", u.getAreaName());
        assertEquals("文三路100号", u.getAddress());
        assertEquals("杭州稻香农场", u.getCompany());
    }

    @Test
    public void settingsEditEmptyName() {
        UserSettingActivity s = openSettings();
        click(s.binding.text8);
        // A name of only spaces is refused; the dialog stays open and neither the label nor the
        // server record changes.
        field(R.id.editText).setText("   ");
        click(dialog().getView(R.id.confirm));
        assertEquals("请输入真实姓名", toast());
        assertTrue(dialog().isShowing());
        assertEquals("测试用户", s.binding.text9.getText().toString());
        assertEquals("测试用户", me().getTrueName());
    }

    @Test
    public void changeAndSetPassword() {
        UserSettingActivity s = openSettings();
        click(s.binding.text11);
        assertEquals("修改密码", ((TextView) dialog().getView(R.id.tvPwdTitle)).getText().toString());
        // Each row is old password, new password and the expected refusal toast; none of them
        // reaches the server.
        String[][] refused = {{"", "xyz789#", "请输入原密码"}, {"abc1", "xyz789#", "请输入原密码"},
                {PW, "xyz7890", "密码须为6位以上字母和数字组合"}, {PW, PW, "新密码不能与原密码相同"}};
        for (String[] r : refused) {
            field(R.id.oldpassWordEdit).setText(r[0]);
            field(R.id.passWordEdit).setText(r[1]);
            ShadowToast.reset();
            click(dialog().getView(R.id.confirm));
            assertEquals(r[2], toast());
        }
        field(R.id.oldpassWordEdit).setText(PW);
        field(R.id.passWordEdit).setText("xyz789#");
        ShadowToast.reset();
        click(dialog().getView(R.id.confirm));
        idleUntil(() -> "修改成功".equals(toast()));
        // Code "0" means the login succeeded. The new password must work and the old one must now
        // fail.
        assertEquals("0", api().loginByPassword(mobile, DigestHelper.digest("xyz789#")).blockingFirst().getCode());
        assertNotEquals("0", api().loginByPassword(mobile, DigestHelper.digest(PW)).blockingFirst().getCode());

        // an account made by the server without a password (the experts) sets one
        String expert = "13900000002";
        // The SMS login replaces the stored TOKEN, so openSettings keeps this account.
        loginBySms(expert);
        s = openSettings();
        click(s.binding.text11);
        assertEquals("设置密码", ((TextView) dialog().getView(R.id.tvPwdTitle)).getText().toString());
        // With no password on the account, the dialog asks only for a new one, and an empty one is
        // refused.
        assertEquals(android.view.View.GONE, field(R.id.oldpassWordEdit).getVisibility());
        click(dialog().getView(R.id.confirm));
        assertEquals("请输入新密码", toast());
        field(R.id.passWordEdit).setText("rice2024!");
        ShadowToast.reset();
        click(dialog().getView(R.id.confirm));
        idleUntil(() -> "修改成功".equals(toast()));
        assertEquals("0", api().loginByPassword(expert, DigestHelper.digest("rice2024!")).blockingFirst().getCode());
    }

    @Test
    public void logout() {
        UserSettingActivity s = openSettings();
        String userName = SPUtils.getInstance().getString("USER_NAME");
        // Logging in registers an alias for the user name on the server; logging out must remove
        // it.
        assertTrue(server.hasAlias(userName));
        click(s.binding.text7);
        click(dialog().getView(R.id.sure));
        idleUntil(s::isFinishing);
        assertEquals("", SPUtils.getInstance().getString("TOKEN"));
        Intent login = nextStarted(s);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is told by LOGIN_OUT=1 that it follows a logout.
        assertEquals(1, login.getIntExtra("LOGIN_OUT", 0));
        assertFalse(server.hasAlias(userName));
    }

    @Test
    public void logOff() {
        UserSettingActivity s = openSettings();
        click(s.binding.text6);
        // Tapping log off finishes settings at once and starts the confirmation screen.
        assertTrue(s.isFinishing());
        LogOfActivity l = start(LogOfActivity.class, nextStarted(s));
        // Confirm stays disabled until the agreement box is checked.
        assertFalse(l.binding.text2.isEnabled());
        l.binding.checkBox.performClick();
        assertTrue(l.binding.text2.isEnabled());
        click(l.binding.text2);
        idleUntil(l::isFinishing);
        assertEquals("账号已注销", toast());
        assertEquals("", SPUtils.getInstance().getString("TOKEN"));
        Intent login = nextStarted(l);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("LOGIN_OUT", 0));
        ApiResponse<LoginBean> again = api().loginByPassword(mobile, DigestHelper.digest(PW)).blockingFirst();
        // After log off, the account no longer accepts its password.
        assertEquals("用户名或密码错误", again.getMessage());
    }
}
