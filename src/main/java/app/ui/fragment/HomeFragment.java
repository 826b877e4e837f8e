/*
 * Builds the home tab. Until the user accepts an agreement dialog, it shows that dialog. It sets
 * up five adapters, and loadHomeConfig fills all of them from one configuration response;
 * pull-to-refresh calls loadHomeConfig again. On success, it rebuilds the banner indicator dots
 * and restarts a three-second auto-scroll timer. The banner pager and the dot RadioGroup drive
 * each other in both directions.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.ToastUtils;
import com.telnono.smart.rice.R;
import com.telnono.smart.rice.bean.ConsultBean;
import com.telnono.smart.rice.bean.HomeBackgroundBean;
import com.telnono.smart.rice.bean.HomeConfigBean;
import com.telnono.smart.rice.ui.WebViewActivity;
import com.telnono.smart.rice.ui.home.SearchActivity;
import com.telnono.smart.rice.ui.user.CollectDetailsActivity;

import app.api.RetrofitClient;
import app.network.ApiService;
import app.ui.adapter.ConsultAdapter;
import app.ui.adapter.HomeBackgroundAdapter;
import app.ui.adapter.HomeBannerAdapter;
import app.ui.adapter.HomeMenuAdapter;
import app.ui.base.BaseBindingFragment;
import app.ui.binding.MainTabBinding;
import app.update.RxUtils;
import app.util.NavigationUtils;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import lib.dialog.custom.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ui.request.ApiObserver;

public class HomeFragment extends BaseBindingFragment<MainTabBinding> {
    /**
     * Adapters are created in initView and filled in loadHomeConfig's success callback.
     * bannerAdapter feeds the pager that has the dot indicators, and backgroundAdapter feeds
     * pagerSecond with a single item.
     */
    public HomeMenuAdapter recommendAdapter;
    public HomeBackgroundAdapter backgroundAdapter;
    public HomeBackgroundAdapter bannerAdapter;
    public HomeBannerAdapter sceneAdapter;
    public ConsultAdapter informationAdapter;

    /**
     * The running auto-scroll subscription. refreshIndicators disposes it before starting a new
     * one, so reloads do not stack timers.
     */
    public Disposable timerDisposable;

    @Override
    public void initView() {
        // An empty stored LOGIN_AGREE means the user has not accepted yet. Confirming the dialog
        // stores a value, so it is not shown again.
        if (TextUtils.isEmpty(SPUtils.getInstance().getString("LOGIN_AGREE"))) {
            showAgreementDialog();
        }

        setDarkStatusBar(false);

        binding.refreshLayout.setOnRefreshListener(()->reloadHomeData());
        binding.subtitleText.setOnClickListener(v->openSearch(v));

        recommendAdapter = new HomeMenuAdapter();
        backgroundAdapter = new HomeBackgroundAdapter();
        bannerAdapter = new HomeBackgroundAdapter();
        sceneAdapter = new HomeBannerAdapter();
        informationAdapter = new ConsultAdapter();

        binding.listA.setAdapter(recommendAdapter);
        binding.pagerSecond.setAdapter(backgroundAdapter);
        binding.pager.setAdapter(bannerAdapter);
        binding.listC.setAdapter(sceneAdapter);
        binding.listB.setAdapter(informationAdapter);

        informationAdapter.setItemClickListener((view, position) -> openInformation(view, position));
        bannerAdapter.setItemClickListener((view, position) -> onBannerClicked(view, position));
        bannerAdapter.setRadius(SizeUtils.dp2px(5.0F));
        // getChildAt(0) is the RecyclerView that ViewPager2 hosts internally. Turning off its
        // overscroll removes the edge glow when swiping past the first or last page.
        binding.pagerSecond.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
        binding.pager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
        binding.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Dot i matches page i, so this check stops a position without a matching dot from
                // reading past the RadioGroup's children.
                if (position < binding.tabGroup.getChildCount()) {
                    ((RadioButton) binding.tabGroup.getChildAt(position)).setChecked(true);
                }
            }
        });
        binding.tabGroup.setOnCheckedChangeListener((view, resId) -> onIndicatorChecked(view, resId));

        loadHomeConfig();
        binding.titleText.setOnClickListener(v->openAdvisory(v));
    }

    private void openAdvisory(View view) {
        NavigationUtils.openWebView("/rice_app/webroot/app/main/advisory-center.html",context);
    }

    private void onIndicatorChecked(RadioGroup group, int checkedId) {
        // The page index is the checked dot's position among the RadioGroup's children, not its
        // id.
        binding.pager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
    }

    private void onBannerClicked(HomeBackgroundBean bannerItem, int position) {
        String href = bannerItem.getImg_href();
        // A missing link or a lone "#" means the banner does nothing on click.
        if (TextUtils.isEmpty(href) || href.equals("#")) {
            return;
        }

        // is_finish equal to 1 stops navigation and shows the msg_past string as a short toast.
        if (bannerItem.getIs_finish() == 1) {
            ToastUtils.showShort(getString(R.string.msg_past));
            return;
        }

        NavigationUtils.navigate(href,context);
    }

    private void openInformation(ConsultBean informationItem, int position) {
        Intent intent = new Intent(getActivity(), CollectDetailsActivity.class);
        // The id is turned into a String before being put as an extra, so the receiving screen has
        // to read it as a String.
        intent.putExtra("INFORMATION_ID", informationItem.getId()+"");
        startActivity(intent);
    }

    private void reloadHomeData() {
        // The spinner is stopped at once, before the request completes, so the reload shows no
        // progress.
        binding.refreshLayout.setRefreshing(false);
        loadHomeConfig();
    }

    @Override
    public MainTabBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return MainTabBinding.inflate(inflater, container, false);
    }

    /**
     * false sets LIGHT_STATUS_BAR and true clears it. LAYOUT_FULLSCREEN is
     * always set, so content draws under the status bar. The API 23 check is there because
     * LIGHT_STATUS_BAR needs API 23.
     */
    public final void setDarkStatusBar(boolean dark) {
        // context must be an Activity to reach its window; otherwise nothing changes. With dark
        // true, LAYOUT_STABLE takes the place of LIGHT_STATUS_BAR, so the OR below leaves the
        // light flag off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context instanceof Activity) {
            int flag = dark ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            ((Activity) context).getWindow().getDecorView()
                    .setSystemUiVisibility(flag | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    private void openSearch(View view) {
        Intent intent = new Intent(context, SearchActivity.class);
        startActivity(intent);
    }

    /**
     * Only onSuccess is overridden here; success replaces the contents of all five adapters in one
     * pass.
     */
    public final void loadHomeConfig() {
        ((ApiService) RetrofitClient.getBaseApi())
                .getHomeConfig()
                .compose(RxUtils.transformerFor(this))
                .compose(RxUtils.parseResponse())
                .subscribe(new ApiObserver<HomeConfigBean>() {
                    @Override
                    public void onSuccess(HomeConfigBean data) {
                        recommendAdapter.replaceItems(data.getRecommend());

                        List<HomeBackgroundBean> backgroundItems = new ArrayList<>();
                        // The configuration carries one background object. It is wrapped in a
                        // one-item list because the adapter takes lists.
                        backgroundItems.add(data.getBackground());
                        backgroundAdapter.replaceItems(backgroundItems);

                        bannerAdapter.replaceItems(data.getBanner());
                        sceneAdapter.replaceItems(data.getScene());
                        informationAdapter.replaceItems(data.getInformation());
                        // binding.group is set to GONE, taking no layout space, when the banner
                        // list is empty.
                        binding.group.setVisibility(bannerAdapter.isDataEmpty() ? View.GONE : View.VISIBLE);
                        // Indicators are rebuilt after the banner items are replaced, because
                        // their count comes from bannerAdapter.
                        refreshIndicators();
                    }

                });
    }

    public final void refreshIndicators() {
        binding.tabGroup.removeAllViews();
        int count = bannerAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            RadioButton indicator = new RadioButton(context);
            // Each dot is 8 dp square with 5 dp margins on both sides, so neighbouring dots sit 10
            // dp apart.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(SizeUtils.dp2px(8), SizeUtils.dp2px(8));
            params.leftMargin = SizeUtils.dp2px(5);
            params.rightMargin = SizeUtils.dp2px(5);
            indicator.setLayoutParams(params);
            // The radio circle is removed so only the indicator_status background is drawn.
            indicator.setButtonDrawable(null);
            indicator.setBackground(getResources().getDrawable(R.drawable.indicator_status));
            indicator.setChecked(i == 0);
            // Ids are looked up by the names indicator0, indicator1 and so on. Page selection uses
            // only the dot's position, not this id.
            indicator.setId(ResourceUtils.getIdByName("indicator" + i));
            binding.tabGroup.addView(indicator);
        }

        // Any earlier timer is stopped here. The new one is also ended by bindUntilEvent when the
        // fragment is destroyed.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        // 每 3 秒自动翻到下一页，到最后一页后回到第一页
        timerDisposable = Observable.interval(3L, 3L, TimeUnit.SECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    int current = binding.pager.getCurrentItem();
                    // count is captured when the timer is built, so with 3 banners the pages go 0,
                    // 1, 2, 0. A reload with a different banner count starts a fresh timer with
                    // the new value.
                    binding.pager.setCurrentItem(current == count - 1 ? 0 : current + 1);
                });
    }

    public final void showAgreementDialog() {
        CustomDialog agreementDialog = new CustomDialog(getActivity(), R.layout.agreement_dialog);
        agreementDialog.initWindow();
        agreementDialog.setDimAmount(0.8f);
        agreementDialog.setGravity(Gravity.BOTTOM);
        agreementDialog.setWidth(ScreenUtils.getScreenWidth());
        agreementDialog.setBackgroundColor(getResources().getColor(R.color.color_bg));
        agreementDialog.setAnimationStyle(R.style.BottomDialogAnimation);

        // confirm_text and exit_text both go to this listener. Accepting stores LOGIN_AGREE and
        // closes the dialog; exiting finishes the host activity.
        agreementDialog.setConfirmListener(new CustomDialog.OnViewClickListener() {
            @Override
            public void onClick(View dialogView, CustomDialog dialog) {
                int viewId = dialogView.getId();
                if (viewId == R.id.confirm_text) {
                    SPUtils.getInstance().put("LOGIN_AGREE", "agree");
                    agreementDialog.dismiss();
                } else if (viewId == R.id.exit_text) {
                    getActivity().finish();
                }
            }
        }, R.id.confirm_text, R.id.exit_text);

        agreementDialog.show();
        agreementDialog.setCanceledOnTouchOutside(false);

        TextView tipText = (TextView) agreementDialog.getView(R.id.tip_text);
        SpannableStringBuilder agreementText = new SpannableStringBuilder(getString(R.string.agreement_tip));

        // The two spans cover characters 15 to 21 and 22 to 28 of agreement_tip, so they line up
        // only with that string's wording. Changing the text means changing these offsets.
        agreementText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // The page address goes in the data extra and the title in TITLE_NAME for
                // WebViewActivity.
                intent.putExtra("data",
                        "https://agri-portal.example/rice_manage/webroot/aggrement/用户协议.html");
                intent.putExtra("TITLE_NAME", "用户协议");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setColor(getResources().getColor(R.color.color_orange));
                paint.setUnderlineText(false);
            }
        }, 15, 21, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        agreementText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("data",
                        "https://agri-portal.example/rice_manage/webroot/aggrement/隐私协议.html");
                intent.putExtra("TITLE_NAME", "隐私协议");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setColor(getResources().getColor(R.color.color_orange));
                paint.setUnderlineText(false);
            }
        }, 22, 28, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what makes the ClickableSpans respond to taps. Without it, the
        // text would only be styled.
        tipText.setMovementMethod(LinkMovementMethod.getInstance());
        tipText.setText(agreementText);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding the fragment passes true, which clears the light status bar flag. Showing it
        // again passes false, which restores the flag.
        setDarkStatusBar(hidden);
    }
}
