/*
 * Receives an identification result under "PEST_LIST" and keeps only the entries with confidence
 * above zero. It sorts them from highest to lowest confidence and lists them. Tapping an entry
 * opens PestDetailsActivity with that single entry.
 */
package com.telnono.smart.rice.ui.intell;

import android.content.Intent;
import android.view.LayoutInflater;

import com.telnono.smart.rice.bean.InsectListBean;
import com.telnono.smart.rice.bean.PestIdentBean;
import com.telnono.smart.viewbinding.BindingActivity;

import app.ui.adapter.InsectListAdapter;
import app.ui.binding.PestListBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PestListActivity extends BindingActivity<PestListBinding> {
    public PestIdentBean identResult;
    public InsectListAdapter resultAdapter;

    @Override
    public void initView() {
        identResult = (PestIdentBean) getIntent().getSerializableExtra("PEST_LIST");
        resultAdapter = new InsectListAdapter();
        binding.list.setAdapter(resultAdapter);
        List<InsectListBean> results = identResult.getResult();
        List<InsectListBean> data = new ArrayList<>();
        for (InsectListBean b : results) {
            // Entries with zero or negative confidence are dropped, so a result with none above
            // zero shows an empty list.
            if (b.getConfidence() > 0) {
                data.add(b);
            }
        }
        // highest confidence first
        Collections.sort(data, (o1, o2) -> {
            // For o1 = 0.8 and o2 = 0.5, d = -0.3 gives -1, so 0.8 sorts first. Taking the sign
            // keeps small float differences from collapsing to 0, as an int cast would.
            float d = o2.getConfidence() - o1.getConfidence();
            return d > 0 ? 1 : d < 0 ? -1 : 0;
        });
        resultAdapter.replaceItems(data);
        resultAdapter.setItemClickListener(this::openPestDetails);
    }

    @Override
    public PestListBinding createBinding(LayoutInflater layoutInflater) {
        return PestListBinding.inflate(layoutInflater);
    }

    private void openPestDetails(InsectListBean insectListBean, int i) {
        // The single tapped entry is sent under the same "PEST_LIST" key that PestDetailsActivity
        // reads.
        startActivity(new Intent(PestListActivity.this, PestDetailsActivity.class).putExtra("PEST_LIST", insectListBean));
    }

}
