/*
 * Runs the user centre tab. On each start it shows either a login hint or the profile group, and
 * when a TOKEN is stored it fetches the profile and the welcome text into the views. The settings,
 * favourites, points, survey and plant entries check the stored TOKEN on every tap and open the
 * login screen without it, while feedback, about and spread open directly. Checking for updates
 * first asks for storage permissions.
 */
package app.ui.user;

import android.Manifest;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.telnono.smart.rice.R;
import com.telnono.smart.rice.bean.UserInfoBean;
import com.telnono.smart.rice.ui.login.LoginActivity;
import com.telnono.smart.rice.ui.user.AboutActivity;
import com.telnono.smart.rice.ui.user.FeedbackActivity;
import com.telnono.smart.rice.ui.user.SpreadQrActivity;
import com.telnono.smart.rice.ui.user.UserCollectActivity;
import com.telnono.smart.rice.ui.user.UserSettingActivity;

import app.network.ApiService;
import app.ui.binding.UserCenterBinding;
import app.util.NavigationUtils;
import app.ui.base.BaseBindingFragment;
import app.api.RetrofitClient;
import ui.request.ApiObserver;
import app.update.AppUpdater;
import app.update.RxUtils;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class UserCenterFragment extends BaseBindingFragment<UserCenterBinding> {
    //用户信息全局变量
    public UserInfoBean userInfo;

    /**
     * 初始化UI控件
     */
    @Override
    public void initView() {
        // 绑定点击事件
        bindClickListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The login state is read again on each onStart call, so a login or logout made elsewhere shows
        // up the next time this runs.
        if (TextUtils.isEmpty(SPUtils.getInstance().getString("TOKEN"))) {
            //未登录
            bind.group.setVisibility(View.GONE);
            // Without a token nothing is requested, and loginHint takes the place of the profile
            // group.
            bind.loginHint.setVisibility(View.VISIBLE);
        } else {
            // With a token the profile group replaces the hint and both requests are started; each
            // fills only its own views, so their order does not matter.
            bind.group.setVisibility(View.VISIBLE);
            bind.loginHint.setVisibility(View.GONE);
            //获取用户信息
            loadUserProfile();
            //获取欢迎文字
            loadWelcomeText();

        }
    }

    @Override
    public UserCenterBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        return UserCenterBinding.inflate(inflater, parent, false);
    }

    /**
     * 获取欢迎文字
     */
    public final void loadWelcomeText() {
        ((ApiService) RetrofitClient.getBaseApi()).getUserMemberName()
                .compose(RxUtils.transformerFor(this))
                .compose(RxUtils.parseResponse())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The member name is placed into the user_text9 string and the whole text
                        // is parsed with Html.fromHtml, so markup in the resource or in the
                        // returned text is rendered rather than shown as tags.
                        bind.memberText.setText(Html.fromHtml(getString(R.string.user_text9, data)));
                    }
                });
    }

    /**
     * 获取用户信息
     */
    public final void loadUserProfile() {
        ((ApiService) RetrofitClient.getBaseApi()).getUserInfo()
                .compose(RxUtils.transformerFor(this))
                .compose(RxUtils.parseResponse())
                .subscribe(new ApiObserver<UserInfoBean>() {
                    @Override
                    public void onSuccess(UserInfoBean data) {
                        // Keeps the profile for the settings screen, which receives it as the
                        // userInfo extra; until this first succeeds, that extra is null. An empty
                        // photo falls back to the authenticating drawable and an empty real name
                        // to the match_68 string, while user name and company are set as returned.
                        userInfo = data;
                        //用户头像
                        Glide.with(context)
                                .load(TextUtils.isEmpty(data.getPhoto()) ? R.drawable.authenticating : data.getPhoto())
                                .into(bind.avatar);
                        //真实姓名
                        bind.nameText.setText(TextUtils.isEmpty(data.getTrueName()) ? getString(R.string.match_68) : data.getTrueName());
                        //用户名
                        bind.userNameText.setText(data.getUserName());
                        //公司
                        bind.companyText.setText(data.getCompany());
                    }
                });
    }

    // 绑定点击事件
    public final void bindClickListeners() {
        // Each row gets its handler here; initView calls this once, and the handlers read the
        // login state when tapped, not when bound.
        bind.settingsIcon.setOnClickListener(this::onSettingsClick);
        bind.collectText.setOnClickListener(this::onCollectClick);
        bind.memberText.setOnClickListener(this::onIntegralClick);
        bind.surveyText.setOnClickListener(this::onSurveyClick);
        bind.feedbackText.setOnClickListener(this::onFeedbackClick);
        bind.updateText.setOnClickListener(this::onCheckUpdateClick);
        bind.aboutText.setOnClickListener(this::onAboutClick);
        bind.spreadText.setOnClickListener(this::onSpreadClick);
        bind.plantText.setOnClickListener(this::onPlantClick);
    }



    // 设置点击
    private void onSettingsClick(View v) {
        // 判断是否登录
        boolean hasToken = !TextUtils.isEmpty(SPUtils.getInstance().getString("TOKEN"));
        // The profile stored by loadUserProfile goes with the settings intent; without a token the
        // login screen opens instead.
        startActivity(hasToken ? new Intent(context, UserSettingActivity.class).putExtra("userInfo", userInfo) : new Intent(context, LoginActivity.class));
    }

    // 收藏点击
    private void onCollectClick(View v) {
        // 判断是否登录
        boolean hasToken = !TextUtils.isEmpty(SPUtils.getInstance().getString("TOKEN"));
        startActivity(hasToken ? new Intent(context, UserCollectActivity.class) : new Intent(context, LoginActivity.class));
    }

    // 积分点击
    private void onIntegralClick(View v) {
        // 判断是否登录
        boolean hasToken = !TextUtils.isEmpty(SPUtils.getInstance().getString("TOKEN"));
        // Points, survey and plant pages open as web views from a relative path, which openWebView
        // resolves against its base host and, when logged in, extends with the token.
        if (hasToken) {
            // 打开积分页面
            NavigationUtils.openWebView("/rice_app/webroot/integral/member.html", getActivity());
        } else {
            startActivity(new Intent(context, LoginActivity.class));
        }
    }

    // 调查问卷点击
    private void onSurveyClick(View v) {
        // 判断是否登录
        boolean hasToken = !TextUtils.isEmpty(SPUtils.getInstance().getString("TOKEN"));
        if (hasToken) {
            // 打开调查问卷页面
            NavigationUtils.openWebView("/rice_app/webroot/app/mine/mysurvey.html", getActivity());
        } else {
            startActivity(new Intent(context, LoginActivity.class));
        }
    }

    // 反馈点击
    private void onFeedbackClick(View v) {
        // Feedback, about and spread open without a login check.
        startActivity(new Intent(context, FeedbackActivity.class));
    }

    private void onCheckUpdateClick(View v) {
        // The update check runs only after the storage permission request is answered.
        requestStoragePermission();
    }



    // 关于点击
    private void onAboutClick(View v) {
        startActivity(new Intent(context, AboutActivity.class));
    }

    // 推广点击
    private void onSpreadClick(View v) {
        startActivity(new Intent(context, SpreadQrActivity.class));
    }

    // 品种点击
    private void onPlantClick(View v) {
        // 判断是否登录
        boolean hasToken = !TextUtils.isEmpty(SPUtils.getInstance().getString("TOKEN"));
        if (hasToken) {
            // 打开品种页面
            NavigationUtils.openWebView("/rice_app/webroot/plant/plant-info/my-plant.html", getActivity());
        } else {
            startActivity(new Intent(context, LoginActivity.class));
        }
    }

    public final void requestStoragePermission() {
        // Asks at runtime for both external storage permissions. When they are granted,
        // checkUpdateFromActivity runs with true; when they are denied, a short toast shows
        // permission_deny and no check is made.
        AndPermission.with(this)
                .runtime()
                .permission(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        AppUpdater.checkUpdateFromActivity(getActivity(), true);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        ToastUtils.showShort(getString(R.string.permission_deny));
                    }
                })
                .start();
    }
}
