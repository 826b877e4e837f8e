/*
 * Shows a searchable, paged list of records; the "LIST_TYPE" value in SPUtils chooses between the
 * seed count list and the plant blade list. All paging state is held in searchCriteria. Scrolling
 * to the bottom advances the page, while typing or pull-to-refresh resets it. loadPage requests
 * the current page, replaces the list on page 1, appends on later pages and records whether the
 * last page was reached.
 */
package com.telnono.smart.rice.ui.intell;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.telnono.smart.rice.bean.PageListBean;
import com.telnono.smart.rice.bean.SeedList;
import com.telnono.smart.viewbinding.BindingActivity;

import app.ui.adapter.SeedListAdapter;
import app.ui.binding.SearchListBinding;
import app.api.RetrofitClient;
import app.api.bean.CriteriaQuery;
import app.network.ApiService;
import ui.request.ApiObserver;
import app.update.RxUtils;

import com.blankj.utilcode.util.SPUtils;

public class SeedListActivity extends BindingActivity<SearchListBinding> {

    /**
     * Created by the first loadPage in initView; the search runnable and onRefresh call reset on
     * it, so they rely on that load having run first.
     */
    public CriteriaQuery searchCriteria;
    public int listType;
    public SeedListAdapter adapter;

    @Override
    public void initView() {
        // Defaults to 0, the seed count list, when the key was never set.
        listType = SPUtils.getInstance().getInt("LIST_TYPE", 0);
        adapter = new SeedListAdapter();
        mBindingView.swipeRefresh.setOnRefreshListener(this::onRefresh);
        mBindingView.searchInput.addTextChangedListener(new TextWatcher() {
            // The one pending search, so a keystroke cancels only this and no other posted work.
            private final Runnable search = new Runnable() {
                @Override
                public void run() {
                    // Reset before loading, so the new text is not paged from the page reached
                    // under the old text.
                    searchCriteria.reset();
                    loadPage();
                }
            };

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mBindingView.searchInput.removeCallbacks(search);
                // Each change restarts a 500 ms wait, so typing "abc" quickly sends one search
                // instead of three.
                mBindingView.searchInput.postDelayed(search, 500);
            }
        });
        mBindingView.resultList.setAdapter(adapter);
        mBindingView.resultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                boolean canScroll = recyclerView.canScrollVertically(1);
                // The list cannot scroll further down once the gesture has ended, so the next page
                // is requested. loadPage does nothing once the last page is known.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !canScroll) {//滑动到底
                    // Advanced before loading; loadPage then sends the request for this new page
                    // number.
                    searchCriteria.nextPage();
                    loadPage();
                }
            }
        });
        loadPage();
    }

    @Override
    public SearchListBinding createBinding(LayoutInflater layoutInflater) {
        return SearchListBinding.inflate(layoutInflater);
    }

    public final void loadPage() {
        if (searchCriteria == null)
            searchCriteria = new CriteriaQuery();
        // Re-read on every load, so later pages keep using the current search text.
        searchCriteria.setCriteria(mBindingView.searchInput.getText().toString().trim());
        // No request is sent once a reply has marked the last page, which stops repeated bottom
        // scrolls from loading more.
        if (searchCriteria.isLastPage()) return;
        // A reply for a page that is no longer the current one (after a reset) is dropped.
        final int page = searchCriteria.getPage();
        if (listType == 0) {
            ((ApiService) RetrofitClient.getBaseApi())
                    .getSeedCountList(searchCriteria.toJson())
                    .compose(RxUtils.transformerFor(this))
                    .compose(RxUtils.parseResponse())
                    .subscribe(new ApiObserver<PageListBean<SeedList>>() {

                        @Override
                        public void onSuccess(PageListBean<SeedList> data) {
                            if (page != searchCriteria.getPage()) return;
                            // Page 1 replaces the items, so a new search or refresh never appends
                            // to old results.
                            if (page == 1) {
                                adapter.replaceItems(data.getList());
                            } else {
                                adapter.appendItems(data.getList());
                            }
                            // Checked by the next loadPage before any further request.
                            searchCriteria.setLastPage(data.isLastPage());
                        }
                    });
        } else {
            ((ApiService) RetrofitClient.getBaseApi())
                    .getPlantBladeList(searchCriteria.toJson())
                    .compose(RxUtils.transformerFor(this))
                    .compose(RxUtils.parseResponse())
                    .subscribe(new ApiObserver<PageListBean<SeedList>>() {

                        @Override
                        public void onSuccess(PageListBean<SeedList> data) {
                            if (page != searchCriteria.getPage()) return;
                            if (page == 1) {
                                adapter.replaceItems(data.getList());
                            } else {
                                adapter.appendItems(data.getList());
                            }
                            searchCriteria.setLastPage(data.isLastPage());
                        }
                    });
        }

    }

    /**
     * The spinner is hidden at once, not when the reply arrives.
     */
    private void onRefresh() {
        searchCriteria.reset();
        mBindingView.swipeRefresh.setRefreshing(false);
        loadPage();
    }
}
