/*
 * Shows the details of one insect entry, received as a serialized InsectListBean under the
 * "PEST_LIST" extra, in a list with no row dividers.
 */
package com.telnono.smart.rice.ui.intell;

import android.view.LayoutInflater;

import com.telnono.smart.rice.bean.InsectListBean;
import com.telnono.smart.viewbinding.BindingActivity;

import app.ui.adapter.InsectDetailAdapter;
import app.ui.binding.ListWithTitleBarBinding;

public class PestDetailsActivity extends BindingActivity<ListWithTitleBarBinding> {
    public InsectDetailAdapter pestAdapter;

    @Override
    public void initView() {
        // The extra holds the single entry put there by the tapping screen, and it is handed
        // straight to the adapter.
        InsectListBean bean = (InsectListBean) getIntent().getSerializableExtra("PEST_LIST");
        pestAdapter = new InsectDetailAdapter(this, bean);
        binding.list.setAdapter(pestAdapter);
        binding.list.setDividerHeight(0);
        binding.list.setDivider(null);
    }

    @Override
    public ListWithTitleBarBinding createBinding(LayoutInflater layoutInflater) {
        return ListWithTitleBarBinding.inflate(layoutInflater);
    }
}
