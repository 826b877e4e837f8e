/*
 * Creates an account from a name, phone, SMS code, password and invite code. The USER_TYPE extra
 * decides which of two submit buttons is visible: type 3 shows the register-and-continue button,
 * any other value shows the plain register button. Both submit handlers run the same ordered
 * checks and send the same request, passing the phone number and the password digest each for two
 * parameters. On success both store the returned token in SpHelper; the continue path also opens
 * PlantInfoActivity with REGISTER_COM set to 1 before closing. The send-code button starts a
 * Timer-driven 60-second lockout that onDestroy cancels.
 */
package com.telnono.smart.rice.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.telnono.smart.rice.bean.LoginBean;
import com.telnono.smart.rice.ui.user.PlantInfoActivity;
import com.telnono.smart.viewbinding.BindingActivity;

import app.api.RetrofitClient;
import app.network.ApiService;
import ui.request.ApiObserver;
import app.core.base.ui.binding.RegisterFormBinding;
import app.util.PasswordValidator;
import app.update.RxUtils;
import app.shared.common.util.DigestHelper;
import app.shared.common.util.PhoneValidator;
import app.shared.common.util.SpHelper;
import cn.smart.rice.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册
 */
public class RegisterActivity extends BindingActivity<RegisterFormBinding> {
    public Timer timer;
    /**
     * User type read from the USER_TYPE extra, 0 when absent. It picks the visible submit button
     * and is sent with the registration.
     */
    public int userType;
    public int countdownSeconds = 60;

    @Override
    public RegisterFormBinding createBinding(LayoutInflater inflater) {
        return RegisterFormBinding.inflate(inflater);
    }

    @Override
    public void initViews() {
        // 获取 Intent 中的 userType 值，默认值为 0
        userType = getIntent().getIntExtra("USER_TYPE", 0);
        
        // Only one submit button is visible at a time, so each user type sees a single path.
        binding.registerContinueButton.setVisibility(userType == 3 ? View.VISIBLE : View.GONE);
        binding.registerButton.setVisibility(userType == 3 ? View.GONE : View.VISIBLE);
        binding.registerContinueButton.setOnClickListener(this::onRegisterAndContinueClicked);
        binding.sendCodeButton.setOnClickListener(this::onSendCodeClicked);
        binding.registerButton.setOnClickListener(this::onRegisterAndExitClicked);
    }

        /**
         * Checks stop at the first failure: name, phone format, code, password present with at
         * least 6 characters, letter-digit mix, confirm present, match. For example, abcde fails
         * the length check with the requirements tip before the mix check runs, while abcdef1
         * passes length and goes on to the mix check.
         */
        private void onRegisterAndContinueClicked(View view) {
        String tip;
        if (binding.nameInput.getText().toString().trim().isEmpty()) {
            tip = getString(R.string.please_enter_the_name);
        } else if (binding.phoneInput.getText().toString().trim().isEmpty() ||
                !PhoneValidator.isMobile(binding.phoneInput.getText().toString().trim())) {
            tip = getString(R.string.please_enter_correct_mobile_phone_number_);
        } else if (binding.codeInput.getText().toString().trim().isEmpty()) {
            tip = getString(R.string.please_enter_the_verification_code);
        } else if (TextUtils.isEmpty(binding.passwordInput.getText().toString().trim())||binding.passwordInput.getText().toString().trim().length()<6) {
            tip = getString(R.string.password_requirements);
        } else if (!PasswordValidator.isLetterDigitMix(binding.passwordInput.getText().toString().trim())) {
            // The mix failure uses its own message, shows it directly and returns before the
            // shared toast.
            ToastUtils.showShort(R.string.password_format_requirements);
            return;
        } else if (TextUtils.isEmpty(binding.confirmPasswordInput.getText().toString().trim())) {
            tip = getString(R.string.please_enter_the_confirm_password);
        } else if (!binding.passwordInput.getText().toString().trim().equals(binding.confirmPasswordInput.getText().toString().trim())) {
            tip = getString(R.string.the_two_passwords_do_not_match);
        } else {
            // 调用注册api传递入参
            ((ApiService) RetrofitClient.getBaseApi()).register(binding.nameInput.getText().toString().trim(),
                            binding.phoneInput.getText().toString().trim(),
                            binding.phoneInput.getText().toString().trim(),
                            DigestHelper.digest(binding.passwordInput.getText().toString().trim()),
                            DigestHelper.digest(binding.passwordInput.getText().toString().trim()),
                            userType,
                            binding.codeInput.getText().toString().trim(),
                            binding.inviteCodeInput.getText().toString().trim()).compose(RxUtils.transformerFor(this))
                    .compose(RxUtils.parseResponse())
                    .subscribe(new ApiObserver<LoginBean>(this) {
                        @Override
                        public void onSuccess(LoginBean result) {
                            ToastUtils.showShort(getString(R.string.registration_successful));
                            // Only the token is stored here, whereas login also stores user name
                            // and id.
                            SpHelper.getInstance().putString("TOKEN", result.getSsoToken());
                            // PlantInfoActivity receives REGISTER_COM set to 1. This screen then
                            // closes, so going back does not return to the filled form.
                            startActivity(new Intent(RegisterActivity.this, PlantInfoActivity.class)
                                    .putExtra("REGISTER_COM", 1));
                            finish();
                        }
                    });
            return;
        }
        ToastUtils.showShort(tip);
    }

    private void onSendCodeClicked(View view) {
        // The phone must be non-empty and valid before the countdown starts or any request is
        // sent.
        if (binding.phoneInput.getText().toString().trim().isEmpty() ||
                !PhoneValidator.isMobile(binding.phoneInput.getText().toString().trim())) {
            ToastUtils.showShort(getString(R.string.please_enter_correct_mobile_phone_number_));
            return;
        }
        // The button locks before the request is made and unlocks only when the countdown reaches
        // zero.
        startCountdown();
        // 调用发送验证码api
        ((ApiService) RetrofitClient.getBaseApi()).sendVeriCode(binding.phoneInput.getText().toString().trim())
                .compose(RxUtils.transformerFor(this))
                .compose(RxUtils.parseResponse())
                .subscribe(new ApiObserver<Object>(this) {
                    @Override
                    public void onSuccess(Object result) {
                        ToastUtils.showShort(getString(R.string.verification_code_sent_successfully));
                    }
                });

    }

    /**
     * Runs the same checks and request as the continue path. The only difference is on success:
     * the token is stored and the screen closes without opening another.
     */
    private void onRegisterAndExitClicked(View view) {
        String tip;
        if (binding.nameInput.getText().toString().trim().isEmpty()) {
            tip = getString(R.string.please_enter_the_name);
        } else if (binding.phoneInput.getText().toString().trim().isEmpty() ||
                !PhoneValidator.isMobile(binding.phoneInput.getText().toString().trim())) {
            tip = getString(R.string.please_enter_correct_mobile_phone_number_);
        } else if (binding.codeInput.getText().toString().trim().isEmpty()) {
            tip = getString(R.string.please_enter_the_verification_code);
        } else if (TextUtils.isEmpty(binding.passwordInput.getText().toString().trim())||binding.passwordInput.getText().toString().trim().length()<6) {
            tip = getString(R.string.password_requirements);
        } else if (!PasswordValidator.isLetterDigitMix(binding.passwordInput.getText().toString().trim())) {
            ToastUtils.showShort(R.string.password_format_requirements);
            return;
        } else if (TextUtils.isEmpty(binding.confirmPasswordInput.getText().toString().trim())) {
            tip = getString(R.string.please_enter_the_confirm_password);
        } else if (!binding.passwordInput.getText().toString().trim().equals(binding.confirmPasswordInput.getText().toString().trim())) {
            tip = getString(R.string.the_two_passwords_do_not_match);
        } else {
            // 调用注册api传递入参
            ((ApiService) RetrofitClient.getBaseApi()).register(binding.nameInput.getText().toString().trim(),
                            binding.phoneInput.getText().toString().trim(),
                            binding.phoneInput.getText().toString().trim(),
                            DigestHelper.digest(binding.passwordInput.getText().toString().trim()),
                            DigestHelper.digest(binding.passwordInput.getText().toString().trim()),
                            userType,
                            binding.codeInput.getText().toString().trim(),
                            binding.inviteCodeInput.getText().toString().trim()).compose(RxUtils.transformerFor(this))
                    .compose(RxUtils.parseResponse()).subscribe(new ApiObserver<LoginBean>(this) {
                        @Override
                        public void onSuccess(LoginBean result) {
                            ToastUtils.showShort(getString(R.string.registration_successful));
                            SpHelper.getInstance().putString("TOKEN", result.getSsoToken());
                            finish();
                        }
                    });
            return;
        }
        ToastUtils.showShort(tip);
    }

    public final void startCountdown() {
        // Each start begins again from 60, whatever an earlier run left behind.
        countdownSeconds = 60;
        binding.sendCodeButton.setEnabled(false); // 禁用按钮
        timer = new Timer();
        // The first tick comes at delay 0, then one every 1000 ms, showing 60S, 59S and so on down
        // to 1S. The last tick shows 0S, replaces it with the get-code text, re-enables the
        // button, then cancels and clears the timer: 61 ticks in all.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Ticks come from the Timer's thread, so each view update is posted to the UI
                // thread.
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
        // A countdown still running stops with the screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
