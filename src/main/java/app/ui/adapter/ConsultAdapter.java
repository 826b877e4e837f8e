/*
 * Binds each consult entry into a two-line text row with an optional thumbnail: the title goes to
 * the second text, the creation time to the first, and the icon URL is loaded with Glide,
 * center-cropped.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnono.smart.rice.bean.ConsultBean;

import com.bumptech.glide.Glide;
import app.ui.base.StatefulListAdapter;
import app.ui.binding.FilterTextBinding;

public class ConsultAdapter extends StatefulListAdapter<ConsultBean, FilterTextBinding> {

    @Override
    public FilterTextBinding createItemView(LayoutInflater inflate, ViewGroup parent) {
        return FilterTextBinding.inflate(inflate, parent, false);
    }

    @Override
    public void bindItem(FilterTextBinding binding, ConsultBean item, int index) {
        binding.secondText.setText(item.getTitle());
        binding.firstText.setText(item.getCreate_time());

        // The thumbnail is hidden when the icon URL is empty or null, so rows without an icon drop
        // that space; the Glide load below still runs either way.
        binding.filterImage.setVisibility(TextUtils.isEmpty(item.getIco()) ? View.GONE : View.VISIBLE);

        Glide.with(binding.firstText.getContext()).load(item.getIco()).centerCrop().into(binding.filterImage);
    }
}
