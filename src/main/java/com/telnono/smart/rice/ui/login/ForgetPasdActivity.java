/*
 * Resets an account password using a phone number and an SMS code. One button checks the phone
 * field, starts a 60-second lockout countdown on itself and requests a code. The other button
 * checks phone, code and both password fields in a fixed order. When every check passes, it sends
 * the phone, a digest of the new password and the code, and closes the screen on success. The
 * countdown runs on a java.util.Timer whose ticks hop to the UI thread; it shares the timer and
 * countdownSeconds fields with onDestroy, which cancels any run still going.
 */
package com.telnono.smart.rice.ui.login;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.telnono.smart.viewbinding.BindingActivity;

import app.api.RetrofitClient;
import app.network.ApiService;
import ui.request.ApiObserver;
import app.ui.binding.EditFormBinding;
import app.util.PasswordValidator;
import app.update.RxUtils;
import app.shared.common.util.DigestHelper;
import app.shared.common.util.PhoneValidator;
import cn.smart.rice.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码
 */
public class ForgetPasdActivity extends BindingActivity<EditFormBinding> {
    /**
     * Holds the running countdown timer. The countdown sets it to null itself when it reaches
     * zero, so a non-null value means ticks may still be pending.
     */
    public Timer timer;
    /**
     * Seconds left on the resend lockout. Each startCountdown call resets it to 60, and each tick
     * lowers it by one.
     */
    public int countdownSeconds = 60;

    @Override
    public EditFormBinding createBinding(LayoutInflater inflater) {
        return EditFormBinding.inflate(inflater);
    }

    @Override
    public void initViews() {
        binding.titleBar.setTitleText(getString(R.string.forget_password_title));
        // Hiding text3 and showing text2 leaves the reset button as the only visible submit action
        // in this shared form layout.
        binding.text3.setVisibility(View.GONE);
        binding.text2.setVisibility(View.VISIBLE);
        binding.text1.setOnClickListener(this::onSendCodeClicked);
        binding.text2.setOnClickListener(this::onResetPasswordClicked);
    }

    private void onSendCodeClicked(View view) {
        // The trimmed phone must be non-empty and pass PhoneValidator; on failure no countdown
        // starts and no request is sent.
        if (binding.input4.getText().toString().trim().isEmpty() ||
                !PhoneValidator.isMobile(binding.input4.getText().toString().trim())) {
            ToastUtils.showShort(getString(R.string.please_enter_correct_mobile_phone_number_));
            return;
        }
        // The button is locked before the request is made. Nothing in this method unlocks it when
        // sending fails; only the countdown reaching zero does.
        startCountdown();
        // 调用发送验证码api
        ((ApiService) RetrofitClient.getBaseApi()).sendVeriCode(binding.input4.getText().toString().trim())
                .compose(RxUtils.transformerFor(this))
                .compose(RxUtils.parseResponse()) .subscribe(new ApiObserver<Object>(this) {
                    @Override
                    public void onSuccess(Object baseResponse) {
                        ToastUtils.showShort(getString(R.string.verification_code_sent_successfully));
                    }
                });

    }

    /**
     * The first failing check decides the message: phone, then code, then password letter-digit
     * mix, then confirm present, then match. For example, with valid phone and code, new password
     * abc123 and confirm abc124, the first four checks pass and the match check sets the mismatch
     * tip.
     */
    private void onResetPasswordClicked(View view) {
        String tip;
        if (binding.input4.getText().toString().trim().isEmpty() ||
                !PhoneValidator.isMobile(binding.input4.getText().toString().trim())) {
            tip = getString(R.string.please_enter_correct_mobile_phone_number_);
        } else if (binding.input2.getText().toString().trim().isEmpty()) {
            tip = getString(R.string.please_enter_the_verification_code);
        } else if (!PasswordValidator.isLetterDigitMix(binding.input3.getText().toString().trim())) {
            // This branch shows its toast straight from the resource id and returns, so it skips
            // the shared toast at the end.
            ToastUtils.showShort(R.string.password_requirements);
            return;
        } else if (TextUtils.isEmpty(binding.input1.getText().toString().trim())) {
            tip = getString(R.string.please_enter_the_confirm_password);
        } else if (!binding.input3.getText().toString().trim().equals(binding.input1.getText().toString().trim())) {
            tip = getString(R.string.the_two_passwords_do_not_match);
        } else {
            // 调用api
            ((ApiService) RetrofitClient.getBaseApi()).resetPassword(binding.input4.getText().toString().trim(), DigestHelper.digest(binding.input3.getText().toString().trim()), binding.input2.getText().toString().trim()).compose(RxUtils.transformerFor(this))
                    .compose(RxUtils.parseResponse()) .subscribe(new ApiObserver<Object>(this) {
                        @Override
                        public void onSuccess(Object result) {
                            ToastUtils.showShort(getString(R.string.password_reset_successful));
                            finish();
                        }
                    });
            // Returning here skips the shared toast; errors from the request are left to
            // ApiObserver.
            return;
        }
        ToastUtils.showShort(tip);
    }

    public final void startCountdown() {
        // Resetting to 60 makes each start a fresh count, whatever value an earlier run stopped
        // at.
        countdownSeconds = 60;
        binding.text1.setEnabled(false); // 禁用按钮
        timer = new Timer();
        // Delay 0 and period 1000 ms, so the first tick fires at once. Tick 1 shows 60S and drops
        // to 59, and tick 60 shows 1S and drops to 0. Tick 61 shows 0S, then replaces it with the
        // get-code text, re-enables the button and cancels the timer, about 60 seconds after
        // start.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer ticks run on the timer's background thread, and Android views may only be
                // changed on the UI thread, so each update is posted there.
                runOnUiThread(this::updateCountdown);
            }

            private void updateCountdown() {
                binding.text1.setText(countdownSeconds + "S");
                if (countdownSeconds == 0) {
                    binding.text1.setEnabled(true); // 启用按钮
                    binding.text1.setText(getString(R.string.get_the_code));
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
