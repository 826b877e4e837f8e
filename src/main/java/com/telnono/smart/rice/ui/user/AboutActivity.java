/*
 * Shows the app version in one text view and a second text with two tappable ranges that each open
 * WebViewActivity on an agreement page. initViews fills the version through the string resource's
 * format argument, then setAgreementLinks builds the spans on the label text.
 */
package com.telnono.smart.rice.ui.user;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;

import com.telnono.smart.rice.R;
import com.telnono.smart.rice.ui.WebViewActivity;
import com.telnono.smart.viewbinding.BindingActivity;

import app.ui.binding.ProfileBinding;
import com.blankj.utilcode.util.AppUtils;

/**
 * 关于我们
 */
public class AboutActivity extends BindingActivity<ProfileBinding> {
    @Override
    public void initViews() {
        // The version name from AppUtils is the format argument, so the string resource must
        // contain a placeholder for it.
        binding.value.setText(getString(R.string.ui_about_about, AppUtils.getAppVersionName() ));
        setAgreementLinks();
    }

    @Override
    public ProfileBinding createBinding(LayoutInflater inflater) {
        return ProfileBinding.inflate(inflater);
    }

    /**
     * 阅读协议跳转
     */
    public final void setAgreementLinks(){
        // Both spans index into this string resource, so it must be at least 11 characters long or
        // setSpan throws.
        SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder(getString(R.string.ui_instruction_agreement));
        // This span covers characters 2 to 5; the end index 6 is exclusive under
        // SPAN_INCLUSIVE_EXCLUSIVE.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent=new Intent(AboutActivity.this,WebViewActivity.class);
                intent.putExtra("data","https://portal.example/manage/webroot/aggrement/用户协议.html");
                intent.putExtra("TITLE_NAME","用户协议");
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.colorTheme));
                ds.setUnderlineText(false);
            }
        },2,6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // This span covers characters 7 to 10, which leaves character 6 between the two links
        // untouched.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent=new Intent(AboutActivity.this,WebViewActivity.class);
                intent.putExtra("data","https://portal.example/manage/webroot/aggrement/隐私协议.html");
                intent.putExtra("TITLE_NAME","隐私协议");
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.colorTheme));
                ds.setUnderlineText(false);
            }
        },7,11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView passes no taps to ClickableSpan, and both links
        // would not respond.
        binding.label.setMovementMethod(LinkMovementMethod.getInstance());
        binding.label.setText(spannableStringBuilder);
    }
}
