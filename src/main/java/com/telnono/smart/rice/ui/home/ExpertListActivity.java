/*
 * Lists experts page by page with a search box and pull-to-refresh, and opens an expert's details
 * on tap. Every load goes through loadExperts, which copies the current search text into the
 * shared expertQuery. A first page replaces the list and any later page appends to it. Refresh and
 * a paused search reset the query first, and initViews triggers the first load, which also creates
 * the query.
 */
package com.telnono.smart.rice.ui.home;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;

import com.telnono.smart.rice.bean.ExpertBean;
import com.telnono.smart.rice.bean.PageListBean;
import com.telnono.smart.rice.ui.message.ExpertDetailsActivity;
import com.telnono.smart.viewbinding.BindingActivity;

import app.api.RetrofitClient;
import app.api.bean.SearchQuery;
import ui.request.ApiObserver;
import app.ui.adapter.ExpertAdapter;
import app.ui.binding.ExpertListBinding;
import app.network.ApiService;
import app.update.RxUtils;

public class ExpertListActivity extends BindingActivity<ExpertListBinding> {
    public ExpertAdapter expertAdapter;
    /**
     * Created lazily by the first loadExperts call at the end of initViews. The refresh and search
     * callbacks that reset it come after that call.
     */
    public SearchQuery expertQuery;

    @Override
    public void initViews() {
        expertAdapter = new ExpertAdapter();
        binding.recyclerView.setAdapter(expertAdapter);
        expertAdapter.setItemClickListener((item, position) -> openExpertDetail(item, position));
        binding.refreshLayout.setOnRefreshListener(() -> onRefresh());

        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce: only search once typing has paused for 500 ms
                binding.searchInput.getHandler().removeCallbacksAndMessages(null);
                binding.searchInput.postDelayed(() -> runSearch(), 500);
            }

            private void runSearch() {
                // Paging is reset so the results for the new text are loaded as a fresh first
                // page.
                expertQuery.reset();
                loadExperts();
            }
        });
        loadExperts();
    }

    @Override
    public ExpertListBinding createBinding(LayoutInflater inflater) {
        return ExpertListBinding.inflate(inflater);
    }

    private void onRefresh() {
        expertQuery.reset();
        // The spinner stops immediately, and the list is refilled when the reply arrives.
        binding.refreshLayout.setRefreshing(false);
        loadExperts();
    }

    public final void loadExperts() {
        if (expertQuery == null)
            expertQuery = new SearchQuery();
        expertQuery.setSearch(binding.searchInput.getText().toString().trim());
        // No request is sent once the last page has been reached.
        if (expertQuery.isLastPage()) return;
        ((ApiService) RetrofitClient.getBaseApi()).getExpertList(expertQuery.toJson())
                .compose(RxUtils.transformerFor(this))
                .compose(RxUtils.parseResponse())
                .subscribe(new ApiObserver<PageListBean<ExpertBean>>() {
                    @Override
                    public void onSuccess(PageListBean<ExpertBean> data) {
                        // The page is read when the reply arrives, not when the request was sent.
                        // Page 1 replaces the list and any other page appends.
                        if (expertQuery.getPage() == 1)
                            expertAdapter.replaceItems(data.getList());
                        else expertAdapter.appendItems(data.getList());
                        expertQuery.setLastPage(data.isLastPage());
                    }
                });
    }

    private void openExpertDetail(ExpertBean item, int position) {
        // The whole ExpertBean goes into the extra, so it must be Serializable or Parcelable for a
        // putExtra overload to accept it.
        startActivity(new Intent(this,
                com.telnono.smart.rice.ui.message.ExpertDetailsActivity.class)
                .putExtra("MESSAGE_DATA", item));
    }
}
