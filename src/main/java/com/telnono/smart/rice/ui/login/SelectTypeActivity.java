/*
 * Lets the user pick a registration type and opens RegisterActivity with it in USER_TYPE. The
 * caption and left icon both pass 3, and the right icon passes 2. Each choice finishes this
 * screen, so going back from registration skips past it.
 */
package com.telnono.smart.rice.ui.login;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.telnono.smart.viewbinding.BindingActivity;

import app.ui.binding.ItemGridBinding;

/**
 * 注册选择用户注册类型
 */
public class SelectTypeActivity extends BindingActivity<ItemGridBinding> {

    @Override
    public ItemGridBinding createBinding(LayoutInflater inflater) {
        return ItemGridBinding.inflate(inflater);
    }

    @Override
    public void initViews() {
        setSystemUiMode(this,true);
        binding.caption.setOnClickListener(this::onSelectUserTypeThreeClicked);
        binding.iconLeft.setOnClickListener(this::onSelectUserTypeThreeIconClicked);
        binding.iconRight.setOnClickListener(this::onSelectUserTypeTwoClicked);
    }

    /**
     * Type 3 makes RegisterActivity show its register-and-continue button; type 2 gets the plain
     * register button.
     */
    private void onSelectUserTypeThreeClicked(View view) {
        startActivity(new Intent(this, RegisterActivity.class).putExtra("USER_TYPE", 3));
        finish();
    }

    private void onSelectUserTypeThreeIconClicked(View view) {
        startActivity(new Intent(this, RegisterActivity.class).putExtra("USER_TYPE", 3));
        finish();
    }

    private void onSelectUserTypeTwoClicked(View view) {
        startActivity(new Intent(this, RegisterActivity.class).putExtra("USER_TYPE", 2));
        finish();
    }
}
