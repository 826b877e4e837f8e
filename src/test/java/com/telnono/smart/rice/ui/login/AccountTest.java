/*
 * Walks the account screens through their UI against the test server. Each test checks the
 * on-screen toasts and also the stored state: the SPUtils session values (TOKEN, USER_NAME,
 * USER_ID) and what the API then reports. Helpers chain the screens: openLogin passes a LOGIN_OUT
 * extra, openRegister follows the register link through the type choice, sendCode waits for the
 * send-success toast and reads the code the server recorded, and register fills and submits the
 * form. Validation tests click submit after each partial fill, so each toast names the check that
 * fails next, and the fill order follows the screens' check order.
 */
package com.telnono.smart.rice.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.telnono.smart.rice.AppTest;
import com.telnono.smart.rice.R;
import com.telnono.smart.rice.bean.PlantInfoBean;
import com.telnono.smart.rice.bean.UserInfoBean;
import com.telnono.smart.rice.ui.MainActivity;
import com.telnono.smart.rice.ui.StartActivity;
import com.telnono.smart.rice.ui.user.PlantInfoActivity;

import app.api.ApiResponse;
import app.shared.common.util.DigestHelper;
import app.util.DicUtils;
import java.util.ArrayList;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Log in, SMS login, register, planting info, reset password, session expiry. */
public class AccountTest extends AppTest {

    /**
     * Preference key of the session token. Tests expect an empty string back from it when no
     * session is held.
     */
    private static final String SP_TOKEN = "TOKEN";

    private static SPUtils sp() {
        return SPUtils.getInstance();
    }

    /** An existing account (registered on the server), with no session stored on the device. */
    private static String account(String password) {
        // Registers and logs a user in through the shared base, then clears every preference. The
        // account then exists on the server while the device holds no token, name or id.
        String mobile = loginNewUser(password);
        sp().clear();
        return mobile;
    }

    private static LoginActivity openLogin(int loginOut) {
        // LOGIN_OUT is passed through unchanged. Tests use 1 where Back is checked to close the
        // whole app and 0 elsewhere.
        return start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("LOGIN_OUT", loginOut));
    }

    private static void set(TextView v, String text) {
        v.setText(text);
    }

    private static void assertOpens(Class<?> cls, Intent i) {
        // Fails with a message when nothing was started, rather than with a NullPointerException
        // on getComponent.
        assertNotNull("nothing started", i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
    }

    /** Login's register link (agreement ticked) → SelectTypeActivity → the choice's RegisterActivity. */
    private static RegisterActivity openRegister(boolean planter) {
        LoginActivity login = openLogin(0);
        // The agreement box is ticked first, because the register link only toasts without it.
        login.binding.agreeCheck.setChecked(true);
        click(login.binding.actionThree);
        Intent i = nextStarted(login);
        assertOpens(SelectTypeActivity.class, i);
        SelectTypeActivity select = start(SelectTypeActivity.class, i);
        // caption picks the planter type and iconRight the other type. The selection screen must
        // finish after either choice.
        click(planter ? select.binding.caption : select.binding.iconRight);
        assertTrue(select.isFinishing());
        i = nextStarted(select);
        assertOpens(RegisterActivity.class, i);
        // USER_TYPE must be 3 for a planter and 2 otherwise.
        assertEquals(planter ? 3 : 2, i.getIntExtra("USER_TYPE", 0));
        return start(RegisterActivity.class, i);
    }

    /** Has the code sent to mobile and returns it. */
    private static String sendCode(TextView phone, View button, String mobile) {
        set(phone, mobile);
        click(button);
        idleUntil(() -> "验证码发送成功".equals(toast()));
        // The send button must be disabled during its countdown. The code is read from the
        // server's record for that mobile, not from the screen.
        assertFalse(button.isEnabled());
        String code = server.lastSmsCode(mobile);
        assertNotNull(code);
        return code;
    }

    private static void fill(RegisterActivity r, String name, String code, String pw, String confirm) {
        set(r.binding.nameInput, name);
        set(r.binding.codeInput, code);
        set(r.binding.passwordInput, pw);
        set(r.binding.confirmPasswordInput, confirm);
    }

    private static void checkToast(View button, String expected) {
        click(button);
        assertEquals(expected, toast());
    }

    /** Registers a new account through the screens; returns the finished RegisterActivity. */
    private static RegisterActivity register(boolean planter, String mobile, String pw) {
        RegisterActivity r = openRegister(planter);
        String code = sendCode(r.binding.phoneInput, r.binding.sendCodeButton, mobile);
        fill(r, "新用户", code, pw, pw);
        // Planters submit with the continue button and the other type with the register button.
        // Either way the screen must finish and show the success toast.
        click(planter ? r.binding.registerContinueButton : r.binding.registerButton);
        idleUntil(r::isFinishing);
        assertEquals("注册成功", toast());
        return r;
    }

    // Log in -------------------------------------------------------------------------------------

    @Test
    public void loginNeedsTheAgreementTicked() {
        LoginActivity login = openLogin(0);
        set(login.binding.nameInput, newMobile());
        set(login.binding.passwordInput, "abc123!");
        // With the agreement unticked, login (actionTwo) and the register link (actionThree) only
        // toast: nothing starts and no token is stored.
        checkToast(login.binding.actionTwo, "请先阅读并同意用户协议和隐私声明");
        checkToast(login.binding.actionThree, "请先阅读并同意用户协议和隐私声明");
        assertNull(nextStarted(login));
        assertEquals("", sp().getString(SP_TOKEN));
    }

    @Test
    public void passwordLoginStoresTheSessionAndBackAfterLogoutFinishesAll() {
        String mobile = loginNewUser("abc123!");
        // The user id is read before preferences are cleared, so the password login can be checked
        // to restore the same id.
        int id = sp().getInt("USER_ID");
        sp().clear();
        LoginActivity login = openLogin(1);
        login.binding.agreeCheck.setChecked(true);
        checkToast(login.binding.actionTwo, "请输入用户名或手机号");
        set(login.binding.nameInput, mobile);
        checkToast(login.binding.actionTwo, "请输入密码");
        set(login.binding.passwordInput, "abc123!");
        click(login.binding.actionTwo);
        idleUntil(login::isFinishing);
        assertEquals(mobile, sp().getString("USER_NAME"));
        assertEquals(id, sp().getInt("USER_ID"));
        // getUserInfo runs with the newly stored token and must report that same id.
        UserInfoBean me = api().getUserInfo().blockingFirst().getData();
        assertEquals(id, me.getUserId());
        Intent next = nextStarted(login);
        assertOpens(MainActivity.class, next);

        // logged out later: Back on the login screen closes the whole app
        MainActivity main = start(MainActivity.class, next);
        LoginActivity again = openLogin(1);
        // Only a key-down Back is dispatched. It must finish the already running main screen as
        // well as the login screen.
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        assertTrue(again.isFinishing());
    }

    // SMS login ----------------------------------------------------------------------------------

    @Test
    public void smsLogin() {
        String mobile = account("abc123!");
        LoginActivity login = openLogin(0);
        // Tab 1 shows topPanel, which holds the code input used below.
        login.binding.tabs.getTabAt(1).select();
        assertEquals(View.VISIBLE, login.binding.topPanel.getVisibility());
        set(login.binding.nameInput, "12345");
        // A five-digit number fails the phone check and leaves the send button enabled.
        checkToast(login.binding.sendCodeButton, "请输入正确的手机号码");
        assertTrue(login.binding.sendCodeButton.isEnabled());
        String code = sendCode(login.binding.nameInput, login.binding.sendCodeButton, mobile);
        // Right after a successful send the button shows 60S, the start of its countdown.
        assertEquals("60S", login.binding.sendCodeButton.getText().toString());
        login.binding.agreeCheck.setChecked(true);
        checkToast(login.binding.actionTwo, "请输入验证码");
        set(login.binding.codeInput, code);
        click(login.binding.actionTwo);
        idleUntil(login::isFinishing);
        // The countdown timer is cancelled so that no tick runs after the test.
        login.timer.cancel();
        assertEquals(mobile, sp().getString("USER_NAME"));
        assertEquals(mobile, api().getUserInfo().blockingFirst().getData().getUserName());
        assertOpens(MainActivity.class, nextStarted(login));
    }

    // Register -----------------------------------------------------------------------------------

    @Test
    public void registerChecksRunInOrder() {
        RegisterActivity r = openRegister(true);
        View go = r.binding.registerContinueButton;
        // Each click shows the first failing check in turn: name, phone format, code, password
        // length (ab1!x has 5 characters), letters, digits and symbols together (abc123 has no
        // symbol), empty confirmation, then mismatch.
        checkToast(go, "请输入姓名");
        set(r.binding.nameInput, "新用户");
        set(r.binding.phoneInput, "1234");
        checkToast(go, "请输入正确的手机号码");
        set(r.binding.phoneInput, newMobile());
        checkToast(go, "请输入验证码");
        set(r.binding.codeInput, "123456");
        set(r.binding.passwordInput, "ab1!x");
        checkToast(go, "请输入不少于6位的密码");
        set(r.binding.passwordInput, "abc123");
        checkToast(go, "密码须同时包含字母、数字和符号");
        set(r.binding.passwordInput, "abc123!");
        checkToast(go, "请输入确认密码");
        set(r.binding.confirmPasswordInput, "abc123?");
        checkToast(go, "两次输入的密码不一致");
        // No failure starts a screen, closes the register screen or stores a token.
        assertNull(nextStarted(r));
        assertFalse(r.isFinishing());
        assertEquals("", sp().getString(SP_TOKEN));
    }

    @Test
    public void registerAsPlanterGoesOnToPlantingInfo() {
        String mobile = newMobile();
        RegisterActivity r = register(true, mobile, "abc123!");
        Intent next = nextStarted(r);
        assertOpens(PlantInfoActivity.class, next);
        // A planter goes on to planting info with REGISTER_COM set to 1.
        assertEquals(1, next.getIntExtra("REGISTER_COM", 0));
        UserInfoBean me = api().getUserInfo().blockingFirst().getData(); // with the stored token
        assertEquals("新用户", me.getTrueName());
        assertEquals(3, me.getUserType());
        // The password goes through DigestHelper, as the login screen sends it. Code "0" here
        // matches what resetPassword gets for the new password and not for the replaced one.
        assertEquals("0", api().loginByPassword(mobile, DigestHelper.digest("abc123!")).blockingFirst().getCode());
    }

    @Test
    public void registerAsTechnicianReturnsToLogin() {
        String mobile = newMobile();
        RegisterActivity r = register(false, mobile, "abc123!");
        assertNull(nextStarted(r));
        // The technician's token is stored, since getUserInfo works, yet USER_NAME stays empty and
        // no screen is started.
        assertEquals(2, api().getUserInfo().blockingFirst().getData().getUserType());
        assertEquals("", sp().getString("USER_NAME"));
        assertEquals("0", api().loginByPassword(mobile, DigestHelper.digest("abc123!")).blockingFirst().getCode());
    }

    // Planting info ------------------------------------------------------------------------------

    /** Opens the dictionary dialog through opener, checks its rows, picks the row with label. */
    private static void pick(View opener, String label, int rows) {
        click(opener);
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // The dialog list must bind exactly rows children. Clicking the matching row must dismiss
        // the dialog, and a label with no matching row fails the test.
        assertEquals(rows, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (label.equals(((TextView) row.findViewById(R.id.tv_option)).getText().toString())) {
                click(row);
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    @Test
    public void plantingInfoAfterRegistering() {
        DicUtils.dicList = new ArrayList<>();
        // The dictionary list is emptied first, so waiting until it is non-empty proves the splash
        // refilled it before the option dialogs open.
        start(StartActivity.class, null); // the splash loads the dictionaries
        idleUntil(() -> !DicUtils.dicList.isEmpty());
        PlantInfoActivity p = start(PlantInfoActivity.class, nextStarted(register(true, newMobile(), "abc123!")));
        // label8 must be visible when the screen is reached from registration.
        assertEquals(View.VISIBLE, p.binding.label8.getVisibility());
        View save = p.binding.label7;
        checkToast(save, "请选择种植模式");
        pick(p.binding.label1, "再生稻", 4);
        // The chosen mode must show in label9 right after it is picked.
        assertEquals("再生稻", p.binding.label9.getText().toString());
        checkToast(save, "请选择水稻类型");
        pick(p.binding.label2, "粳稻", 3);
        checkToast(save, "请选择水稻品种");
        pick(p.binding.label3, "优质稻", 3);
        checkToast(save, "请输入品种详情");
        set(p.binding.secondInput, "南粳46");
        checkToast(save, "请输入种植面积");
        set(p.binding.firstInput, "12");
        click(save);
        idleUntil(p::isFinishing);
        assertEquals("保存成功", toast());
        PlantInfoBean held = api().getPlantByUserId().blockingFirst().getData();
        // The saved plan holds the picked rows' codes 4, 2 and 3, the variety detail text, and 12
        // from the area input.
        assertEquals(4, held.getPlantType());
        assertEquals(2, held.getRiceType());
        assertEquals(3, held.getRiceVariety());
        assertEquals("南粳46", held.getVarietyDetail());
        assertEquals(12, held.getPlantArea());
    }

    // Reset password -----------------------------------------------------------------------------

    @Test
    public void resetPassword() {
        String mobile = account("abc123!");
        LoginActivity login = openLogin(0);
        // actionOne opens the reset-password screen.
        click(login.binding.actionOne);
        Intent i = nextStarted(login);
        assertOpens(ForgetPasdActivity.class, i);
        ForgetPasdActivity f = start(ForgetPasdActivity.class, i);
        View go = f.binding.text2;
        // With the phone empty, the phone-format check fails first.
        checkToast(go, "请输入正确的手机号码");
        String code = sendCode(f.binding.input4, f.binding.text1, mobile);
        checkToast(go, "请输入验证码");
        set(f.binding.input2, code);
        set(f.binding.input3, "xyz789");
        checkToast(go, "请输入不少于6位的密码");
        set(f.binding.input3, "xyz789#");
        checkToast(go, "请输入确认密码");
        set(f.binding.input1, "xyz789$");
        // input3 holds the new password and input1 the confirmation. These two values differ only
        // in the last symbol.
        checkToast(go, "两次输入的密码不一致");
        set(f.binding.input1, "xyz789#");
        click(go);
        idleUntil(f::isFinishing);
        // The countdown timer is cancelled here too, so no tick runs after the test.
        f.timer.cancel();
        assertEquals("密码重置成功", toast());
        ApiResponse<?> old = api().loginByPassword(mobile, DigestHelper.digest("abc123!")).blockingFirst();
        // After the reset the old password is answered with code "1" and the new one with "0".
        assertEquals("1", old.getCode());
        assertEquals("0", api().loginByPassword(mobile, DigestHelper.digest("xyz789#")).blockingFirst().getCode());
    }

    // Session expiry -----------------------------------------------------------------------------

    @Test
    public void expiredSessionGoesBackToLogin() {
        loginNewUser("abc123!");
        sp().put(SP_TOKEN, "0123456789abcdef0123456789abcdef"); // a token the server no longer knows
        MainActivity main = start(MainActivity.class, null);
        main.binding.navigation.setSelectedItemId(main.binding.navigation.getMenu().getItem(3).getItemId()); // the "Me" tab
        // The expired token is seen as dropped once the stored token turns empty. settle then lets
        // the redirect and its toast happen.
        idleUntil(() -> sp().getString(SP_TOKEN).isEmpty());
        settle();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertOpens(LoginActivity.class, i);
        assertEquals(1, i.getIntExtra("LOGIN_OUT", 0));
        // The login screen is started from outside an activity, so it needs
        // FLAG_ACTIVITY_NEW_TASK, and it carries LOGIN_OUT 1.
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("登录状态已超时，请重新登录", toast());
    }
}
