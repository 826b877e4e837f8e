/*
 * Shows a list of menu groups loaded from the service-list request into a MenuGroupAdapter.
 * initView wires the adapter and pull-to-refresh and starts the first load. Each refresh stops the
 * spinner at once and repeats the same request.
 */
package app.ui.fragment;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.api.RetrofitClient;
import app.network.ApiService;
import app.ui.adapter.MenuGroupAdapter;
import app.ui.base.BaseBindingFragment;
import app.ui.binding.ListTitleBinding;
import app.update.RxUtils;

import com.telnono.smart.rice.bean.MenuGroupBean;

import ui.request.ApiObserver;

import java.util.List;

public class MenuGroupFragment extends BaseBindingFragment<ListTitleBinding> {
    public MenuGroupAdapter adapter;

    @Override
    public void initView() {
        adapter = new MenuGroupAdapter();
        binding.resultList.setAdapter(adapter);
        binding.titleText.setOnClickListener(v->{

        });

        binding.swipeRefresh.setOnRefreshListener(()->refreshMenus());
        loadMenuGroups();
    }

    @Override
    public ListTitleBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return ListTitleBinding.inflate(inflater, container, false);
    }

    public final void loadMenuGroups() {
        ((ApiService) RetrofitClient.getBaseApi())
                .getServiceList()
                .compose(RxUtils.transformerFor(this))
                .compose(RxUtils.parseResponse())
                .subscribe(new ApiObserver<List<MenuGroupBean>>() {
                    @Override
                    public void onSuccess(List<MenuGroupBean> data) {
                        // Each success replaces the whole list rather than appending to it, so
                        // refreshes do not duplicate groups.
                        adapter.replaceItems(data);
                    }
                });
    }

    private void refreshMenus() {
        // The refresh indicator is cleared before the request starts, not when it finishes.
        binding.swipeRefresh.setRefreshing(false);
        loadMenuGroups();
    }

}
