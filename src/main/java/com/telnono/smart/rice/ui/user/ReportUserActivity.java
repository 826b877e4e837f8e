/*
 * Lets the user report another user by choosing a top-level report category, then one of its
 * subcategories, typing text and submitting. initViews reads the target id from the intent, builds
 * both option grids through setupAdapters, then loads the categories from the server.
 * setupAdapters must run first because loadParentTypes and the click handlers fill the lists and
 * adapters it creates. selectedParent and selectedChild are shared by the adapters' item binding
 * and by submitReport, which turns them into the type ids sent in the request.
 */
package com.telnono.smart.rice.ui.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Group;

import com.blankj.utilcode.util.ToastUtils;
import com.telnono.smart.rice.R;
import com.telnono.smart.rice.bean.ReportListBean;
import com.telnono.smart.viewbinding.BindingActivity;

import com.google.gson.JsonObject;
import ui.request.ApiObserver;
import app.api.RetrofitClient;
import app.network.ApiService;
import app.ui.binding.ActivityReportUserBinding;
import ui.binding.OptionItemBinding;
import app.update.RxUtils;
import app.ui.base.StatefulListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReportUserActivity extends BindingActivity<ActivityReportUserBinding> {
    /**
     * Backing lists for the two grids; childTypes is refilled from the chosen parent's children
     * whenever a parent with children is chosen.
     */
    public List<ReportListBean> parentTypes;
    public List<ReportListBean.ChildrenBean> childTypes;

    /**
     * Shown only while the chosen parent has subcategories to pick from.
     */
    public Group childGroup;

    public StatefulListAdapter<ReportListBean, OptionItemBinding> parentAdapter;
    public StatefulListAdapter<ReportListBean.ChildrenBean, OptionItemBinding> childAdapter;
    /**
     * Indexes into parentTypes and childTypes; selectedChild is -1 when no subcategory list
     * applies, and the first parent starts selected to match the children loadParentTypes shows.
     */
    public int selectedParent = 0;
    public int selectedChild = -1;

    /**
     * Id of the user being reported, from the USER_ID extra, or 0 when the extra is absent.
     */
    public int targetUserId;

    @Override
    public void initViews() {
        targetUserId = getIntent().getIntExtra("USER_ID", 0);
        childGroup = binding.group;
        binding.submitButton.setOnClickListener(this::onSubmitClick);
        // The lists and adapters must exist before the callback of loadParentTypes writes into
        // them.
        setupAdapters();
        loadParentTypes();
    }

    @Override
    public ActivityReportUserBinding createBinding(LayoutInflater inflater) {
        return ActivityReportUserBinding.inflate(inflater);
    }

    /**
     * 加载上级举报信息
     */
    public final void loadParentTypes() {
        ((ApiService) RetrofitClient.getBaseApi()).getInformType()
                .compose(RxUtils.transformerFor(this))
                .compose(RxUtils.parseResponse())
                .subscribe(new ApiObserver<List<ReportListBean>>(this) {
                    @Override
                    public void onSuccess(List<ReportListBean> data) {
                        // The shared list is cleared and refilled rather than replaced, so the
                        // click handlers and submitReport read the new data.
                        parentTypes.clear();
                        parentTypes.addAll(data);
                        parentAdapter.replaceItems(parentTypes);
                        // Each parent's getChildren() must return a non-null list here. Example:
                        // three parents where the first has two children shows the child grid with
                        // the first child selected; an empty reply, or a first parent without
                        // children, hides the grid and sets selectedChild to -1.
                        if (parentTypes.size() > 0 && parentTypes.get(0).getChildren().size() > 0) {
                            childGroup.setVisibility(View.VISIBLE);
                            childTypes.clear();
                            selectedChild = 0;
                            childTypes.addAll(parentTypes.get(0).getChildren());
                            childAdapter.replaceItems(childTypes);
                        } else {
                            childGroup.setVisibility(View.GONE);
                            selectedChild = -1;
                        }
                    }
                });

    }

    /**
     * 提交举报
     */
    public final void submitReport() {
//        big_type_id:举报的大类id
//                small_type_id:举报的小类id
//                content:举报的内容
//                be_inform_user_id:被举报的用户ID
        try {
            JsonObject req = new JsonObject();
            req.addProperty("be_inform_user_id", targetUserId);
            // Type ids go out as strings, so typeId 7 becomes "7", and an empty list sends ""
            // instead. Whenever the lists are non-empty, selectedParent and selectedChild must
            // index into them.
            req.addProperty("big_type_id", parentTypes.size() > 0 ? (parentTypes.get(selectedParent).getTypeId() + "") : "");
            req.addProperty("small_type_id", childTypes.size() > 0 ? (childTypes.get(selectedChild).getTypeId() + "") : "");
            // The content is trimmed; an empty field still sends an empty string.
            req.addProperty("content", binding.contentInput.getText().toString().trim());
            ((ApiService) RetrofitClient.getBaseApi()).addInform(req.toString())
                    .compose(RxUtils.transformerFor(this))
                    .compose(RxUtils.parseResponse())
                    .subscribe(new ApiObserver<Object>(this) {
                        @Override
                        public void onSuccess(Object o) {
                            // After a successful report a short toast is shown and the screen
                            // closes.
                            ToastUtils.showShort(getString(R.string.spread_share_success));
                            finish();
                        }
                    });

        } catch (Exception e) {
        }
    }

    /**
     * 初始化数据
     */
    public final void setupAdapters() {
        // Both lists are created here, so this method must run before anything reads them.
        parentTypes = new ArrayList<>();
        (parentAdapter = new StatefulListAdapter<ReportListBean, OptionItemBinding>() {

            @Override
            public OptionItemBinding createItemView(LayoutInflater inflater, ViewGroup parent) {
                return OptionItemBinding.inflate(inflater, parent, false);
            }

            @Override
            public void bindItem(OptionItemBinding itemBinding, ReportListBean item, final int index) {
                itemBinding.optionText.setText(item.getTypeName());
                // Only the item at selectedParent is drawn selected; a click moves the highlight
                // by rebinding every item through notifyDataSetChanged.
                itemBinding.optionText.setSelected(selectedParent == index);
                itemBinding.optionText.setOnClickListener(view -> selectParent(index, view));
            }

            /**
             * 选中上级分类
             */
            private void selectParent(int index, View view) {
                // Tapping the parent that is already chosen does nothing, so its subcategory
                // choice survives.
                if (selectedParent == index) {
                    return;
                }

                selectedParent = index;
                notifyDataSetChanged();
                // The subcategory list is emptied first; if the new parent has no children it
                // stays empty, so submitReport sends an empty small_type_id.
                childTypes.clear();

                if (parentTypes.get(selectedParent).getChildren().size() > 0) {
                    childGroup.setVisibility(View.VISIBLE);
                    // Switching to a parent that has children selects its first child.
                    selectedChild = 0;
                    childTypes.addAll(parentTypes.get(selectedParent).getChildren());
                    childAdapter.replaceItems(childTypes);
                } else {
                    childGroup.setVisibility(View.GONE);
                    selectedChild = -1;
                }
            }
        }).setSpanCount(3);
        parentAdapter.setLoading(false);
        parentAdapter.setShowEmpty(false);
        binding.parentList.setAdapter(parentAdapter);

        childTypes = new ArrayList<>();
        (childAdapter = new StatefulListAdapter<ReportListBean.ChildrenBean, OptionItemBinding>() {

            @Override
            public OptionItemBinding createItemView(LayoutInflater inflater, ViewGroup parent) {
                return OptionItemBinding.inflate(inflater, parent, false);
            }

            @Override
            public void bindItem(OptionItemBinding itemBinding, ReportListBean.ChildrenBean item, final int index) {
                itemBinding.optionText.setText(item.getTypeName());
                itemBinding.optionText.setSelected(selectedChild == index);
                itemBinding.optionText.setOnClickListener(view -> selectChild(index, view));
            }

            /**
             * 选择下级分类
             */
            private void selectChild(int index, View view) {
                // Repeated taps on the chosen subcategory are ignored; any other tap records the
                // index and redraws the grid to move the highlight.
                if (selectedChild == index) {
                    return;
                }

                selectedChild = index;
                notifyDataSetChanged();
            }
        }).setSpanCount(3);
        childAdapter.setLoading(false);
        childAdapter.setShowEmpty(false);
        binding.childList.setAdapter(childAdapter);
    }

    /**
     * 提交举报
     */
    private void onSubmitClick(View view) {
        submitReport();
    }

}
