/*
 * Lists the user's feedback messages page by page, and opens MessageFeedDetailsActivity with an
 * item's feedback id when it is tapped. onStart, the scroll listener and loadPage share the
 * adapter and the PageQuery pager. Each time the screen starts, onStart resets the pager and
 * reloads, and a scroll that comes to rest at the bottom advances the pager and loads the next
 * page. loadPage replaces the list for page 1, appends for later pages, and sends no more requests
 * once the server marks a page as the last.
 */
package com.telnono.smart.rice.ui.message;

import android.content.Intent;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.telnono.smart.rice.R;
import com.telnono.smart.rice.bean.FeedNotification;
import com.telnono.smart.rice.bean.PageListBean;
import com.telnono.smart.viewbinding.BindingActivity;

import app.api.RetrofitClient;
import app.api.bean.PageQuery;
import app.ui.adapter.FeedNotificationAdapter;
import app.ui.binding.RecyclerPageBinding;
import app.network.ApiService;
import ui.request.ApiObserver;
import app.update.RxUtils;

public class MessageFeedbackActivity extends BindingActivity<RecyclerPageBinding> {

    public FeedNotificationAdapter adapter;
    /**
     * Created lazily by loadPage. It holds the current page number and the last-page flag.
     */
    public PageQuery pager;

    private void onItemClick(FeedNotification data, int position) {
        startActivity(new Intent(this, MessageFeedDetailsActivity.class).putExtra("MESSAGE_ID", data.getFeedback_id()));
    }

    @Override
    public RecyclerPageBinding createBinding(LayoutInflater inflater) {
        return RecyclerPageBinding.inflate(inflater);
    }

    @Override
    public void initData() {
        binding.titleBar.setTitleText(getString(R.string.title_feedback_message));
        binding.list.setAdapter(adapter);
        // Tapping an item passes its feedback id on as "MESSAGE_ID".
        adapter.setItemClickListener(this::onItemClick);
        binding.list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Load the next page once a scroll comes to rest where the list can no longer scroll down
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    pager.nextPage();
                    loadPage();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public final void loadPage() {
        if (pager == null)
            pager = new PageQuery();
        // Once the last page is known, scroll-triggered calls stop here without a request.
        if (pager.isLastPage())
            return;

        ((ApiService) RetrofitClient.getBaseApi())
                .getFeedbackListByUserId(pager.toJson())
                .compose(RxUtils.transformerFor(this))
                .compose(RxUtils.parseResponse())
                .subscribe(new ApiObserver<PageListBean<FeedNotification>>() {
                    @Override
                    public void onSuccess(PageListBean<FeedNotification> data) {
                        // Page 1 replaces the items, so the reload from onStart does not stack a
                        // second copy onto the old list.
                        if (pager.getPage() == 1)
                            adapter.replaceItems(data.getList());
                        else
                            adapter.appendItems(data.getList());
                        // The flag from this response decides whether the next scroll-triggered
                        // call sends a request at all.
                        pager.setLastPage(data.isLastPage());
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (adapter == null) {
            adapter = new FeedNotificationAdapter();
        }
        // On a return to the screen the existing pager is reset so paging starts over. On the
        // first start there is no pager yet, and loadPage creates one.
        if (pager != null) {
            pager.reset();
        }
        loadPage();
    }

}
