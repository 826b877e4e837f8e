/*
 * Asks the user to agree to a deregistration agreement before deleting the account. The agreement
 * text carries one tappable range that opens WebViewActivity, and the checkbox turns the delete
 * button on and off. logOut sends the stored user id and name to deleteSysUser. On success it
 * drops the stored TOKEN, opens LoginActivity with LOGIN_OUT set to 1 and finishes this screen.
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
import android.widget.CompoundButton;

import com.blankj.utilcode.util.ToastUtils;
import com.telnono.smart.rice.R;
import com.telnono.smart.rice.ui.WebViewActivity;
import com.telnono.smart.rice.ui.login.LoginActivity;
import com.telnono.smart.viewbinding.BindingActivity;

import app.api.RetrofitClient;
import app.network.ApiService;
import app.ui.binding.CheckBoxItemBinding;
import app.update.RxUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import ui.request.ApiObserver;

public class LogOfActivity extends BindingActivity<CheckBoxItemBinding> {
    @Override
    public void initViews() {
        SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder(getString(R.string.ui_remind_and_agree));
        // The span covers characters 7 to 10 of the string resource, so that text must be at least
        // 11 characters long.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent=new Intent(LogOfActivity.this, WebViewActivity.class);
                intent.putExtra("data","https://portal.example/manage/webroot/aggrement/注销协议.html");
                intent.putExtra("TITLE_NAME","注销协议");
                startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.colorTheme));
                ds.setUnderlineText(false);
            }
        },7,11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is required for the ClickableSpan to receive taps.
        binding.text1.setMovementMethod(LinkMovementMethod.getInstance());
        binding.text1.setText(spannableStringBuilder);
        // The button's enabled state follows the checkbox after each change; its state before the
        // first change comes from the layout.
        binding.checkBox.setOnCheckedChangeListener(this::onAgreeChanged);
        binding.text2.setOnClickListener(this::onLogOutClick);
    }

    @Override
    public CheckBoxItemBinding createBinding(LayoutInflater inflater) {
        return CheckBoxItemBinding.inflate(inflater);
    }

    private void onAgreeChanged(CompoundButton buttonView, boolean isChecked) {
        binding.text2.setEnabled(isChecked);
    }

    private void onLogOutClick(View view) {
        logOut();
    }

    public final void logOut() {
        JsonObject jsonParams = new JsonObject();
        // If no USER_ID is stored, the request sends id 0.
        jsonParams.addProperty("id", SPUtils.getInstance().getInt("USER_ID", 0));
        jsonParams.addProperty("user_name", SPUtils.getInstance().getString("USER_NAME"));
        ((ApiService) RetrofitClient.getBaseApi()).deleteSysUser(jsonParams.toString()).compose(RxUtils.transformerFor(this)).compose(RxUtils.parseResponse()).subscribe(new ApiObserver<Object>(this) {
            @Override
            public void onSuccess(Object response) {
                ToastUtils.showShort(getString(R.string.ui_has_been_logged_off));
                // Only TOKEN is removed here, so USER_ID and USER_NAME stay stored.
                SPUtils.getInstance().remove("TOKEN");
                // LoginActivity receives LOGIN_OUT as 1, and this screen then finishes so back
                // does not return to it.
                startActivity(new Intent(LogOfActivity.this, LoginActivity.class).putExtra("LOGIN_OUT", 1));
                finish();
            }
        });
    }
}
