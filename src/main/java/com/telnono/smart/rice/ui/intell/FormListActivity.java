/*
 * Shows a paged list filtered by the search box text. Text edits (debounced 500 ms),
 * pull-to-refresh and scrolling to the bottom all call loadPage. loadPage lazily creates the
 * shared CriteriaQuery, copies the trimmed box text into it and requests the current page. Page 1
 * replaces the adapter's items and later pages append to them. The reply's last-page flag makes
 * later loadPage calls return without a request.
 */
package com.telnono.smart.rice.ui.intell;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.telnono.smart.rice.bean.PageListBean;
import com.telnono.smart.rice.bean.SeedList;
import com.telnono.smart.viewbinding.BindingActivity;

import app.api.RetrofitClient;
import app.api.bean.CriteriaQuery;
import ui.request.ApiObserver;
import app.ui.adapter.FormListAdapter;
import app.ui.binding.SearchListBinding;
import app.network.ApiService;
import app.update.RxUtils;

public class FormListActivity extends BindingActivity<SearchListBinding> {

    public CriteriaQuery pageRequest;
    public FormListAdapter seedAdapter;
    @Override
    public void initView() {
        seedAdapter = new FormListAdapter();
        binding.swipeRefresh.setOnRefreshListener(this::onRefresh);
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            // The one pending reload, so an edit cancels only this and no other posted work.
            private final Runnable reload = this::resetAndReload;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reschedules, including one that empties the box, so clearing the text
                // reloads the unfiltered list from the first page.
                binding.searchInput.removeCallbacks(reload);
                binding.searchInput.postDelayed(reload, 500);
            }

            private void resetAndReload() {
                pageRequest.reset();
                loadPage();
            }
        });
        binding.resultList.setAdapter(seedAdapter);
        binding.resultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // load the next page once the gesture has ended and the list cannot scroll further down
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    // The page is advanced before loadPage checks isLastPage, so once the last
                    // page is reached, scrolling to the bottom sends nothing.
                    pageRequest.nextPage();
                    loadPage();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // This first call creates pageRequest, which the edit, refresh and scroll handlers then
        // use.
        loadPage();
    }

    @Override
    public SearchListBinding createBinding(LayoutInflater layoutInflater) {
        return SearchListBinding.inflate(layoutInflater);
    }

    private void onRefresh() {
        pageRequest.reset();
        // The spinner is stopped at once, not when the reply arrives.
        binding.swipeRefresh.setRefreshing(false);
        loadPage();
    }

    public final void loadPage() {
        if (pageRequest == null) {
            pageRequest = new CriteriaQuery();
        }
        // The criteria are refreshed on every load, so a next-page request uses whatever text is
        // in the box at that moment.
        pageRequest.setCriteria(binding.searchInput.getText().toString().trim());
        if (pageRequest.isLastPage()) return;
        // A reply for a page that is no longer the current one (after a reset) is dropped.
        final int page = pageRequest.getPage();
        ((ApiService) (RetrofitClient.getBaseApi())).getGrainShapeList(pageRequest.toJson()).compose(RxUtils.transformerFor(this))
                .compose(RxUtils.parseResponse()).subscribe(new ApiObserver<PageListBean<SeedList>>() {

                    @Override
                    public void onSuccess(PageListBean<SeedList> seedPageListBean) {
                        // For example, if page 3 is in flight and an edit resets to page 1, the
                        // late page-3 reply sees 3 != 1 and is ignored, so it never appends onto
                        // the new list.
                        if (page != pageRequest.getPage()) return;
                        if (page == 1) {
                            seedAdapter.replaceItems(seedPageListBean.getList());
                        } else {
                            seedAdapter.appendItems(seedPageListBean.getList());
                        }
                        // The flag is taken from the reply, and the check near the top of loadPage
                        // reads it.
                        pageRequest.setLastPage(seedPageListBean.isLastPage());
                    }
                });
    }

}
