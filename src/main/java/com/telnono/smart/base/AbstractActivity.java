package com.telnono.smart.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import ui.request.LoadingDialog;

/**
 *    desc   : Activity 基类
 */
public abstract class AbstractActivity extends RxAppCompatActivity {

    /**
     * Both are this activity, set in onCreate.
     */
    public Context context;
    public Activity activity;

    /**
     * The dialog shown by showLoading, or null while none is shown.
     */
    public LoadingDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
    }

    /**
     * Subclasses set their content after super.onCreate, so the views are initialised here, once
     * the content view is in place.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initView();
        initViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initView();
        initViews();
    }

    /**
     * 初始化控件
     */
    public void initView() {
    }

    /**
     * 初始化控件
     */
    public void initViews() {
    }

    /**
     * 初始化数据. Not called here; BindingActivity runs it when the main queue first goes idle.
     */
    public void initData() {
    }

    /**
     * 显示加载对话框
     */
    public void showLoading() {
        // One dialog at a time; it is not shown once the state is saved, since the commit would
        // throw.
        if (loadingDialog != null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.isStateSaved()) {
            return;
        }
        loadingDialog = new LoadingDialog();
        loadingDialog.show(fragmentManager);
    }

    /**
     * 隐藏加载对话框
     */
    public void hideLoading() {
        if (loadingDialog == null) {
            return;
        }
        // Callbacks may arrive after the state is saved, so the loss-allowing dismiss is used.
        loadingDialog.dismissAllowingStateLoss();
        loadingDialog = null;
    }
}
