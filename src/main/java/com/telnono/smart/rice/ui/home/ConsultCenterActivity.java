/*
 * Shows a searchable list of consult articles under category tabs, with an auto-scrolling image
 * banner above it. Categories load first. Adding the first tab selects it, which fires the tab
 * listener registered earlier in initViews, and that loads page one of the category together with
 * its banner. Paging, category and title live in the shared consultQuery: scrolling to the end
 * advances it, while tab changes, refresh and a paused search reset it before loading. Banner
 * pages and the radio indicators keep each other in step, and a timer advances the banner.
 */
package com.telnono.smart.rice.ui.home;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.telnono.smart.rice.R;
import com.telnono.smart.rice.bean.ConsultBean;
import com.telnono.smart.rice.bean.ConsultListBean;
import com.telnono.smart.rice.bean.ConsultTypeBean;
import com.telnono.smart.rice.ui.user.CollectDetailsActivity;
import com.telnono.smart.viewbinding.BindingActivity;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.SizeUtils;

import app.api.RetrofitClient;
import e.app.core.api.bean.ConsultQuery;
import ui.request.ApiObserver;
import app.ui.adapter.ConsultAdapter;
import app.ui.adapter.StringBannerAdapter;
import app.ui.binding.SearchTabsBinding;
import app.network.ApiService;
import app.update.RxUtils;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ConsultCenterActivity extends BindingActivity<SearchTabsBinding> {
    public ConsultAdapter consultAdapter;
    public StringBannerAdapter bannerAdapter;
    /**
     * Carries the page number, last-page flag, category and title from one loadConsultPage call to
     * the next. Every trigger advances or resets it before loading.
     */
    public ConsultQuery consultQuery;
    /**
     * The one running banner timer. buildIndicators disposes it before starting another, so
     * rebuilds do not stack timers.
     */
    public io.reactivex.disposables.Disposable autoScrollDisposable;
    /**
     * Kept in tab order, so a tab's index in tabLayout is its index here.
     */
    public List<ConsultTypeBean> typeList;
    /**
     * Category of the selected tab. loadConsultPage compares it with each reply's category and
     * drops replies for any other.
     */
    public int categoryId;

    @Override
    public void initViews() {
        consultAdapter = new ConsultAdapter();
        bannerAdapter = new StringBannerAdapter();
        consultQuery = new ConsultQuery();
        binding.recyclerView.setAdapter(consultAdapter);

        binding.bannerPager.setAdapter(bannerAdapter);
        bannerAdapter.setRadius(SizeUtils.dp2px(5.0F));
        binding.bannerPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Only checks an indicator that exists for this page index. With more pages than
                // buttons, the extra pages leave the dots as they are.
                if (position < binding.indicatorGroup.getChildCount()) {
                    RadioButton radioButton = (RadioButton) binding.indicatorGroup.getChildAt(position);
                    // Checking the button fires onIndicatorChecked, which asks the pager for the
                    // page it is already on.
                    radioButton.setChecked(true);
                }
            }
        });
        // Tapping a dot moves the banner to that dot's position.
        binding.indicatorGroup.setOnCheckedChangeListener((group, checkedId) -> onIndicatorChecked(group, checkedId));
        consultAdapter.setItemClickListener((item, position) -> openConsultDetail(item, position));
        binding.refreshLayout.setOnRefreshListener(() -> onRefresh());

        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }


            // Loads more when a scroll comes to rest where the list can no longer scroll down. Once
            // the last page is known, loadConsultPage returns without a request. Passing false
            // leaves the banner untouched.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    consultQuery.nextPage();
                    loadConsultPage(categoryId, false);
                }
            }
        });

        binding.searchInput.addTextChangedListener(new TextWatcher() {
            // One Runnable instance is kept so that removeCallbacks can cancel exactly the search
            // posted by the previous keystroke.
            private final Runnable search = () -> runSearch();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce: only search once typing has paused for 500 ms
                binding.searchInput.removeCallbacks(search);
                binding.searchInput.postDelayed(search, 500);
            }

            private void runSearch() {
                // Resets paging before the load, so the results for the new text are not treated
                // as a later page. Passing false keeps the current banner.
                consultQuery.reset();
                loadConsultPage(categoryId, false);
            }
        });
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected tab's position is found by comparing each tab with it. That
                // position is then the index into typeList.
                for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
                    if (binding.tabLayout.getTabAt(i) == tab) {
                        consultQuery.reset();
                        categoryId = typeList.get(i).getId();
                        // Tab changes reload the banner as well as the list, unlike search and
                        // scroll loads.
                        loadConsultPage(categoryId, true);
                        break;
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
        // Called last so the tab listener is already attached when the first tab gets selected
        // during loading.
        loadConsultTypes();
    }

    @Override
    public SearchTabsBinding createBinding(LayoutInflater inflater) {
        return SearchTabsBinding.inflate(inflater);
    }

    /**
     * Fetches the categories and rebuilds the tabs. An empty reply leaves the tabs and typeList
     * unchanged, and no list load follows.
     */
    public final void loadConsultTypes() {
        ((ApiService) RetrofitClient.getBaseApi()).getCategoryList()
                .compose(RxUtils.transformerFor(this))
                .compose(RxUtils.parseResponse())
                .subscribe(new ApiObserver<List<ConsultTypeBean>>() {
                    @Override
                    public void onSuccess(List<ConsultTypeBean> data) {
                        if (data.size() > 0) {
                            binding.tabLayout.removeAllTabs();
                            typeList = data;
                            for (int i = 0; i < data.size(); i++) {
                                TabLayout.Tab tab = binding.tabLayout.newTab();
                                // Appending an empty string turns a null name into the text "null"
                                // rather than failing.
                                tab.setText(data.get(i).getName() + "");
                                // Only index 0 is added as selected. That selection dispatches
                                // onTabSelected and so the first page load.
                                binding.tabLayout.addTab(tab, i, i == 0);
                            }
                        }
                    }
                });
    }

    /**
     * The spinner stops at once rather than when the reply arrives. The reload includes the
     * banner.
     */
    private void onRefresh() {
        consultQuery.reset();
        binding.refreshLayout.setRefreshing(false);
        loadConsultPage(categoryId, true);
    }

    /**
     * The search text is read on every call, so later pages use whatever the box holds now.
     * Passing true for withBanner also replaces the banner and rebuilds its indicators.
     */
    public final void loadConsultPage(int categoryid, boolean withBanner) {
        consultQuery.setCategoryId(categoryid);
        consultQuery.setTitle(binding.searchInput.getText().toString().trim());
        // No request is sent once the last page has been recorded. Category and title are still
        // updated above.
        if (consultQuery.isLastPage()) return;
        // The page is captured now so the reply can be matched to its request. For example, if the
        // user moves from page 3 of one tab to page 1 of another before the reply comes, 3 no
        // longer equals the current page and the reply is dropped.
        final int page = consultQuery.getPage();
        ((ApiService) RetrofitClient.getBaseApi()).getInformationPage(consultQuery.toJson())
                .compose(RxUtils.transformerFor(this))
                .compose(RxUtils.parseResponse())
                .subscribe(new ApiObserver<ConsultListBean>() {
                    @Override
                    public void onSuccess(ConsultListBean data) {
                        // A reply for another page or tab than the current one comes too late.
                        if (page != consultQuery.getPage() || categoryid != categoryId) return;
                        // Page 1 replaces the list, so a reset followed by a load clears old
                        // results. Later pages append.
                        if (page == 1)
                            consultAdapter.replaceItems(data.getInformation().getList());
                        else consultAdapter.appendItems(data.getInformation().getList());
                        // Stored for the early return on the next call.
                        consultQuery.setLastPage(data.getInformation().isLastPage());
                        if (withBanner) {
                            bannerAdapter.replaceItems(data.getIcoList());
                            // The banner area is hidden when the reply carries no banner items.
                            binding.bannerLayout.setVisibility(bannerAdapter.isDataEmpty() ? View.GONE : View.VISIBLE);
                            // Indicators are rebuilt from the new banner count, which also
                            // restarts the timer.
                            buildIndicators();
                        }
                    }
                });
    }

    private void openConsultDetail(ConsultBean item, int position) {
        Intent intent = new Intent(this, CollectDetailsActivity.class)
                .putExtra("INFORMATION_ID", item.getId() + "");
        startActivity(intent);
    }

    public final void buildIndicators() {
        // Old buttons are removed first, so the group ends with one button per banner item.
        binding.indicatorGroup.removeAllViews();
        int count = bannerAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            RadioButton radioButton = new RadioButton(this);
            int size = SizeUtils.dp2px(8.0F);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(size, size);
            params.leftMargin = SizeUtils.dp2px(5.0F);
            params.rightMargin = SizeUtils.dp2px(5.0F);
            radioButton.setLayoutParams(params);
            // The default radio circle is removed, so only the background drawable shows. Each dot
            // is 8 dp square with 5 dp on both sides.
            radioButton.setButtonDrawable(null);
            radioButton.setBackground(getResources().getDrawable(R.drawable.selector_indicator));
            // Only the first dot starts checked.
            radioButton.setChecked(i == 0);
            // Ids are looked up by name as indicator0, indicator1 and so on. onIndicatorChecked
            // finds the checked child by this id.
            radioButton.setId(ResourceUtils.getIdByName("indicator" + i));
            binding.indicatorGroup.addView(radioButton);
        }
        // Cancels any earlier timer before replacing it, since its count belongs to the old
        // banner.
        if (autoScrollDisposable != null && !autoScrollDisposable.isDisposed()) {
            autoScrollDisposable.dispose();
        }
        // Advance the banner every 3 seconds until the activity is destroyed
        autoScrollDisposable = Observable.interval(3, 3, TimeUnit.SECONDS)
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(tick -> autoScrollTick(count, tick));
    }

    private void onIndicatorChecked(RadioGroup group, int checkedId) {
        // Converts the checked radio id to its child index. That index equals the banner page
        // index because the dots are added in page order.
        binding.bannerPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
    }

    /**
     * totalCount is the banner size when the timer started. At the last page it wraps to 0, so
     * with 3 items the pages go 0, 1, 2, 0.
     */
    private void autoScrollTick(int totalCount, Long tick) throws Exception {
        int currentItem =  binding.bannerPager.getCurrentItem();
        binding.bannerPager.setCurrentItem(currentItem == totalCount - 1 ? 0 : currentItem + 1);
    }
}
