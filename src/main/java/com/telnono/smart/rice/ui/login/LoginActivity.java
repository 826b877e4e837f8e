/*
 * Signs a user in by password or by SMS code, chosen by the selected tab, and routes to
 * registration or password reset. A tab listener stores the selected index in loginMode and swaps
 * the two input panels. login() reads loginMode to send either a password digest or the typed
 * code. On success it stores the returned token, user name and user id in SpHelper, then opens
 * MainActivity and closes itself. Login and register need the agreement checkbox ticked. When the
 * LOGIN_OUT extra is 1, backing out of this screen finishes every activity tracked by
 * ProjectApplication, not just this one.
 */
package com.telnono.smart.rice.ui.login;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.telnono.smart.rice.ProjectApplication;
import com.telnono.smart.rice.bean.LoginBean;
import com.telnono.smart.rice.ui.MainActivity;
import com.telnono.smart.rice.ui.WebViewActivity;
import com.telnono.smart.viewbinding.BindingActivity;

import app.api.RetrofitClient;
import app.network.ApiService;
import ui.request.ApiObserver;
import app.ui.binding.LoginBinding;
import app.update.RxUtils;
import app.shared.common.util.DigestHelper;
import app.shared.common.util.PhoneValidator;
import app.shared.common.util.SpHelper;
import cn.smart.rice.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录
 */
public class LoginActivity extends BindingActivity<LoginBinding> {
    public Timer timer;
    /**
     * Index of the selected tab: 0 for password login, 1 for SMS code login. It starts at 0, so
     * password mode applies until a tab selection changes it.
     */
    public int loginMode = 0;
    public int countdownSeconds = 60;

    @Override
    public LoginBinding createBinding(LayoutInflater inflater) {
        return LoginBinding.inflate(inflater);
    }

    @Override
    public void initViews() {
        // Registering with ProjectApplication lets finishAllActivities close this screen along
        // with the others.
        ProjectApplication.addActivity(this);
        setSystemUiMode(this,true);

        setupTabs();
        setupAgreementText();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With LOGIN_OUT set to 1, the back key closes every tracked activity and skips the
        // default handling. Any other key, or a missing extra (read as 0), falls through to the
        // default.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getIntent().getIntExtra("LOGIN_OUT", 0) == 1) {
                ProjectApplication.finishAllActivities();
                return false; // 表示不需要执行默认行为
            }
        }
        return super.onKeyDown(keyCode, event); // 执行默认行为
    }

    public final void setupTabs() {
        // 设置 TabLayout 监听器
        binding.tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The listener receives the Tab object, so its index is found by comparing each
                // tab by identity; that index becomes loginMode.
                for (int i = 0; i < binding.tabs.getTabCount(); i++) {
                    if (binding.tabs.getTabAt(i) == tab) {
                        loginMode = i;
                        // Tab 0 shows bottomPanel and hides topPanel; any other index does the
                        // reverse.
                        if (i == 0) {
                            binding.bottomPanel.setVisibility(View.VISIBLE);
                            binding.topPanel.setVisibility(View.GONE);
                        } else {
                            binding.bottomPanel.setVisibility(View.GONE);
                            binding.topPanel.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // 设置按钮点击事件
        binding.backIcon.setOnClickListener(this::onBackClicked);
        binding.actionTwo.setOnClickListener(this::onLoginClicked);
        binding.sendCodeButton.setOnClickListener(this::onSendCodeClicked);
        binding.actionThree.setOnClickListener(this::onRegisterClicked);
        binding.actionOne.setOnClickListener(this::onForgetPasswordClicked);
    }

    private void onBackClicked(View view) {
        // Uses the same LOGIN_OUT rule as the back key, so the on-screen back icon and hardware
        // back behave alike.
        if (getIntent().getIntExtra("LOGIN_OUT", 0) == 1) {
            ProjectApplication.finishAllActivities();
        } else {
            finish();
        }
    }

    /**
     * Login and register both require agreeCheck to be ticked. Otherwise the toast asks the
     * user to accept the user agreement and privacy statement.
     */
    private void onLoginClicked(View view) {
        if (binding.agreeCheck.isChecked()) {
            login();
        } else {
            ToastUtils.showShort(getString(R.string.agree_to_user_agreement_and_privacy_statement));
        }
    }

    /**
     * Sending a code does not need the agreement checkbox ticked; only login and register do.
     */
    private void onSendCodeClicked(View view) {
        sendVerificationCode();
    }

    private void onRegisterClicked(View view) {
        if (binding.agreeCheck.isChecked()) {
            startActivity(new Intent(this, SelectTypeActivity.class));
        } else {
            ToastUtils.showShort(getString(R.string.agree_to_user_agreement_and_privacy_statement));
        }
    }

    /**
     * Forgot-password also ignores the agreement checkbox.
     */
    private void onForgetPasswordClicked(View view) {
        startActivity(new Intent(this, ForgetPasdActivity.class));
    }

    /**
     * Turns two fixed character ranges of the localized agreement sentence into links. Each link
     * opens WebViewActivity with a page address under data and a title under TITLE_NAME, drawn in
     * the theme color without underline.
     */
    public final void setupAgreementText() {
        String text = getString(R.string.by_continuing_you_agree_with_user_agreement_and_privacy_statement);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        // 用户协议链接
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // 处理用户协议点击事件
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("data", "https://docs.example/manage/webroot/aggrement/用户协议.html");
                intent.putExtra("TITLE_NAME", "用户协议");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.themeColor)); // 设置链接颜色
                ds.setUnderlineText(false); // 不显示下划线
            }
        };
        // The span covers characters 7 through 10, since end 11 is exclusive. These offsets are
        // fixed, so every translation of the string must keep the linked words at these positions.
        spannableString.setSpan(userAgreementSpan, 7, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // 隐私声明链接
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // 处理隐私声明点击事件
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("data", "https://docs.example/manage/webroot/aggrement/隐私协议.html");
                intent.putExtra("TITLE_NAME", "隐私协议");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.themeColor)); // 设置链接颜色
                ds.setUnderlineText(false); // 不显示下划线
            }
        };
        // Covers characters 12 through 15 (end 16 exclusive) under the same fixed-offset rule.
        // Offsets beyond the string's length make setSpan throw.
        spannableString.setSpan(privacySpan, 12, 16, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        binding.agreementText.setMovementMethod(LinkMovementMethod.getInstance()); // 使链接可点击
        binding.agreementText.setText(spannableString);
    }

    /**
     * The first failing check wins. Tab 0 requires passwordInput and sends its digest through
     * loginByPassword. Tab 1 requires codeInput and sends it as typed, as the code, through
     * loginBySms.
     */
    public final void login() {
        // tip receives the message of the first failing check. The success branch returns before
        // the shared toast.
        String tip;
        if (binding.nameInput.getText().toString().trim().isEmpty()) {
            tip = getString(R.string.please_enter_the_user_name);
        } else if (loginMode == 0 && TextUtils.isEmpty(binding.passwordInput.getText().toString().trim())) {
            tip = getString(R.string.please_enter_the_password_captcha);
        } else if (loginMode == 1 && binding.codeInput.getText().toString().trim().isEmpty()) {
            tip = getString(R.string.please_enter_the_verification_code);
        } else {
            // 调用api
            (loginMode == 0 ? ((ApiService) RetrofitClient.getBaseApi()).loginByPassword(binding.nameInput.getText().toString().trim(), DigestHelper.digest(binding.passwordInput.getText().toString().trim())) : ((ApiService) RetrofitClient.getBaseApi()).loginBySms(binding.nameInput.getText().toString().trim(), binding.codeInput.getText().toString().trim())).compose(RxUtils.transformerFor(this))
                    .compose(RxUtils.parseResponse()).subscribe(new ApiObserver<LoginBean>(this) {
                        @Override
                        public void onSuccess(LoginBean result) {
            // 保存用户信息
            SpHelper.getInstance().putString("TOKEN", result.getSsoToken());
            SpHelper.getInstance().putString("USER_NAME", result.getUserName());
            // Requires the response to carry extended user info, whose id is stored as USER_ID.
            SpHelper.getInstance().putInt("USER_ID", result.getExtendUserInfo().getId());
            // MainActivity is started before finish, so the login screen does not stay in the back
            // stack.
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish(); // 登录成功后关闭登录页面
        }
    });
            return;
        }
        ToastUtils.showShort(tip);
    }

    public final void sendVerificationCode() {
        // In SMS mode the name field doubles as the phone number. It must be a non-empty, valid
        // mobile number before the countdown starts and a code is requested.
        if (binding.nameInput.getText().toString().trim().isEmpty() ||
                !PhoneValidator.isMobile(binding.nameInput.getText().toString().trim())) {
            ToastUtils.showShort(getString(R.string.please_enter_correct_mobile_phone_number_));
            return;
        }
        // The button locks as soon as the request is made and unlocks only when the countdown
        // reaches zero.
        startCountdown();
        // 调用发送验证码api
        ((ApiService) RetrofitClient.getBaseApi()).sendVeriCode(binding.nameInput.getText().toString().trim())
                .compose(RxUtils.transformerFor(this))
                .compose(RxUtils.parseResponse()) .subscribe(new ApiObserver<Object>() {
                    @Override
                    public void onSuccess(Object baseResponse) {
                        ToastUtils.showShort(getString(R.string.verification_code_sent_successfully));
                    }
                });
    }

    public final void startCountdown() {
        // Runs 61 ticks one second apart, showing 60S down to 0S. The button text then returns to
        // the get-code string, and the timer cancels itself and clears the field.
        countdownSeconds = 60;
        binding.sendCodeButton.setEnabled(false); // 禁用按钮
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Ticks arrive on the Timer's own thread, but views must be changed on the UI
                // thread, so each update is posted there.
                runOnUiThread(this::updateCountdown);
            }

            private void updateCountdown() {
                binding.sendCodeButton.setText(countdownSeconds + "S");
                if (countdownSeconds == 0) {
                    binding.sendCodeButton.setEnabled(true); // 启用按钮
                    binding.sendCodeButton.setText(getString(R.string.get_the_code));
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                } else {
                    countdownSeconds--;
                }
            }
        }, 0, 1000);
    }

    @Override
    public void onDestroy() {
        // Cancelling and clearing the field stops pending ticks from touching the views of a
        // destroyed screen.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
