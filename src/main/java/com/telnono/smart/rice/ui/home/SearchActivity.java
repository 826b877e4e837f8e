/*
 * Runs a search screen: each edit of the search box schedules one search 500 ms later, and that
 * search posts the text as JSON to the search endpoint. The reply's menu list and content list
 * fill two adapters, which are created once in initView and reused for every search. The sizes of
 * those two lists decide which of the empty, filter and result view groups are shown. Tapping a
 * content item opens the detail screen with that item's id.
 */
package com.telnono.smart.rice.ui.home;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.JsonObject;
import com.telnono.smart.rice.bean.ConsultBean;
import com.telnono.smart.rice.bean.SearchBean;
import com.telnono.smart.rice.ui.user.CollectDetailsActivity;
import com.telnono.smart.viewbinding.BindingActivity;

import app.api.RetrofitClient;
import ui.request.ApiObserver;
import app.ui.adapter.ConsultAdapter;
import app.ui.adapter.MenuAdapter;
import app.ui.binding.SearchPageBinding;
import app.network.ApiService;
import app.update.RxUtils;

public class SearchActivity extends BindingActivity<SearchPageBinding> {
    public ConsultAdapter contentAdapter;
    public MenuAdapter menuAdapter;

    @Override
    public void initView() {
        setSystemUiMode(this, true);
        binding.cancelText.setOnClickListener(v -> finish());
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            // The same Runnable instance is posted and removed, so removeCallbacks can cancel it,
            // and it reads the field's text when it runs rather than when it was posted.
            private final Runnable search = () -> searchOnText(binding.searchInput.getText());

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Any pending search is cancelled first, so typing "r", "i", "c" 200 ms apart runs
                // a single search for "ric" 500 ms after the last key.
                binding.searchInput.removeCallbacks(search);
                // Clearing the field cancels the pending search without posting a new one, so the
                // last results stay on screen.
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }
                binding.searchInput.postDelayed(search, 500);
            }

            //搜索结果
            private void searchOnText(Editable s) {
                doSearch(s.toString());
            }
        });
        contentAdapter = new ConsultAdapter();
        menuAdapter = new MenuAdapter();
        menuAdapter.setSpanCount(4);
        binding.primaryList.setAdapter(menuAdapter);
        binding.secondaryList.setAdapter(contentAdapter);
        contentAdapter.setItemClickListener(this::openConsultDetail);
    }

    private void openConsultDetail(ConsultBean consultBean, int i) {
        // The id is concatenated into a String, so the receiving screen reads the extra as a
        // String rather than a number.
        startActivity(new Intent(SearchActivity.this, CollectDetailsActivity.class)
                .putExtra("INFORMATION_ID", "" + consultBean.getId()));
    }

    @Override
    public SearchPageBinding createBinding(LayoutInflater layoutInflater) {
        return SearchPageBinding.inflate(layoutInflater);
    }

    public final void doSearch(String search) {
        JsonObject jsonParams = new JsonObject();
        // The request body is the serialized object {"search": text}.
        jsonParams.addProperty("search", search);//search内容参数
        ((ApiService) (RetrofitClient.getBaseApi())).search(jsonParams.toString()).compose(RxUtils.transformerFor(SearchActivity.this))
                .compose(RxUtils.parseResponse())
                .subscribe(new ApiObserver<SearchBean>() {
                    @Override
                    public void onSuccess(SearchBean searchBean) {
                        // There are four cases: both lists empty shows only the empty group, only
                        // menus shows the filter group, only content shows the result group, and
                        // both shows filter and result together.
                        if (searchBean.getContentList().size() == 0 && searchBean.getMenuList().size() == 0) {//没有查询数据
                            binding.emptyGroup.setVisibility(View.VISIBLE);
                            binding.filterGroup.setVisibility(View.GONE);
                            binding.resultGroup.setVisibility(View.GONE);
                        } else {
                            if (searchBean.getContentList().size() == 0) {
                                binding.emptyGroup.setVisibility(View.GONE);
                                binding.filterGroup.setVisibility(View.VISIBLE);
                                binding.resultGroup.setVisibility(View.GONE);
                                // The content adapter is not touched here, so the hidden result
                                // list keeps the items from the previous search.
                                menuAdapter.replaceItems(searchBean.getMenuList());
                            } else {
                                if (searchBean.getMenuList().size() == 0) {
                                    binding.emptyGroup.setVisibility(View.GONE);
                                    binding.filterGroup.setVisibility(View.GONE);
                                    binding.resultGroup.setVisibility(View.VISIBLE);
                                } else {
                                    binding.emptyGroup.setVisibility(View.GONE);
                                    binding.filterGroup.setVisibility(View.VISIBLE);
                                    binding.resultGroup.setVisibility(View.VISIBLE);
                                    menuAdapter.replaceItems(searchBean.getMenuList());
                                }
                                // Both branches with content reach this line, while the menu
                                // adapter is refilled only when menus came back.
                                contentAdapter.replaceItems(searchBean.getContentList());
                            }
                        }
                    }
                });
    }
}
