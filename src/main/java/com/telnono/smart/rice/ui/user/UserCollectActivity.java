/*
 * Shows the user's favourites in a tabbed, paged list, where the tab index is the collection type
 * sent to the server. Page state lives in one TypeQuery that tab switches and pull-to-refresh
 * reset and that scrolling to the bottom advances. Each of these ends in loadCollects, which
 * fetches the current page, replaces the list on page 1 or appends otherwise, and records whether
 * the last page was reached. Tapping an item opens one of two detail screens depending on the
 * selected tab.
 */
package com.telnono.smart.rice.ui.user;

import android.content.Intent;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telnono.smart.rice.bean.CollectList;
import com.telnono.smart.rice.bean.PageListBean;
import com.telnono.smart.rice.ui.home.PdfDetailActivity;
import com.telnono.smart.viewbinding.BindingActivity;

import ui.request.ApiObserver;
import app.api.RetrofitClient;
import app.network.ApiService;
import app.api.bean.TypeQuery;
import app.ui.adapter.CollectAdapter;
import app.ui.binding.TabListBinding;
import app.update.RxUtils;

public class UserCollectActivity extends BindingActivity<TabListBinding> {
    public CollectAdapter listAdapter;
    /**
     * Created by the first loadCollects call at the end of initViews, before the scroll and
     * refresh handlers can use it.
     */
    public TypeQuery pageParams;
    /**
     * Index of the selected tab; it is both the type filter and the switch for which detail screen
     * openCollectDetail starts.
     */
    public int selectedType = 0;

    @Override
    public void initViews() {
        listAdapter = new CollectAdapter();
        binding.recyclerView.setAdapter(listAdapter);
        listAdapter.setItemClickListener(this::openCollectDetail);
        binding.refreshLayout.setOnRefreshListener(this::refreshCollects);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Once a scroll comes to rest where the list can't scroll further down, the next
                // page is requested. loadCollects stops after the last page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    pageParams.nextPage();
                    loadCollects();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        binding.tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab's position is found by comparing against each tab in turn, then used as
                // the type, with paging restarted before the new request.
                for (int i = 0; i < binding.tabs.getTabCount(); i++) {
                    if (binding.tabs.getTabAt(i) != tab) {
                        continue;
                    }
                    pageParams.reset();
                    pageParams.setType(i);
                    selectedType = i;
                    loadCollects();
                    break;
                }
            }
        });
        // This first load also creates pageParams.
        loadCollects();
    }

    @Override
    public TabListBinding createBinding(LayoutInflater inflater) {
        return TabListBinding.inflate(inflater);
    }

    /**
     * 刷新列表
     */
    private void refreshCollects() {
        // The refresh spinner is stopped at once; the list itself changes only when the reply
        // arrives.
        pageParams.reset();
        binding.refreshLayout.setRefreshing(false);
        loadCollects();
    }

    /**
     * 加载列表数据
     */
    public final void loadCollects() {
        if (pageParams == null) {
            pageParams = new TypeQuery();
        }
        if (pageParams.isLastPage()) {
            return;
        }
        // Page and type are captured when the request is made. Example: page 2 of tab 0 is
        // requested and the user switches to tab 1 before it returns; the reply sees type 0
        // against selectedType 1 and is dropped.
        final int page = pageParams.getPage(), type = selectedType;
        ((ApiService) RetrofitClient.getBaseApi())
                .getCollectList(pageParams.toJson())
                .compose(RxUtils.transformerFor(this))
                .compose(RxUtils.parseResponse())
                .subscribe(new ApiObserver<PageListBean<CollectList>>() {
                    @Override
                    public void onSuccess(PageListBean<CollectList> data) {
                        // A reply for another page or tab than the current one comes too late.
                        if (page != pageParams.getPage() || type != selectedType) {
                            return;
                        }
                        // Page 1 replaces the list, clearing items from a previous tab or refresh;
                        // later pages are appended.
                        if (page == 1) {
                            listAdapter.replaceItems(data.getList());
                        } else {
                            listAdapter.appendItems(data.getList());
                        }
                        // Once the server reports the last page, further calls return early at the
                        // isLastPage check.
                        pageParams.setLastPage(data.isLastPage());
                    }
                });
    }

    /**
     * 打开收藏详情
     */
    private void openCollectDetail(CollectList data, int position) {
        Intent intent;
        // Tab 0 opens the favourite's detail screen with its content id; any other tab opens the
        // PDF screen with the collection content.
        if (selectedType == 0) {
            intent = new Intent(this, CollectDetailsActivity.class);
            intent.putExtra("INFORMATION_ID", data.getContent_id());
        } else {
            intent = new Intent(this, PdfDetailActivity.class);
            intent.putExtra("data", data.getCollection_content());
        }
        startActivity(intent);
    }

}
