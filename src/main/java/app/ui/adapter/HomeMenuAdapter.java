/*
 * Shows the home menu as a grid of icon-and-label cells, three per row when built with the
 * no-argument constructor. Each cell's look and tap behavior follow the item's permission flag.
 * Allowed items are drawn in normal color and navigate to their menu URL. Denied items are drawn
 * in grayscale with a light label, and tapping one shows a toast asking the user to log in when no
 * token is stored, or saying permission is denied otherwise.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.telnono.smart.rice.R;
import com.telnono.smart.rice.bean.HomeBackgroundBean;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import app.ui.base.StatefulListAdapter;
import app.ui.binding.ImageItemBinding;
import app.util.NavigationUtils;

import java.util.List;

public class HomeMenuAdapter extends StatefulListAdapter<HomeBackgroundBean, ImageItemBinding> {

    /**
     * Chains to the list constructor with null, then sets the span count to 3.
     */
    public HomeMenuAdapter() {
        this(null);
        setSpanCount(3);
    }

    public HomeMenuAdapter(List<HomeBackgroundBean> mPageList) {
        super(mPageList);
    }

    @Override
    public ImageItemBinding createItemView(LayoutInflater inflater, ViewGroup parent) {
        return ImageItemBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bindItem(ImageItemBinding binding, HomeBackgroundBean item, int index) {
        Context context = binding.getRoot().getContext();

        // The menu name is parsed as HTML, so markup in it is shown as styled text.
        binding.text1.setText(Html.fromHtml(item.getMenu_name()));
        Glide.with(context).load(item.getMenuIcon()).into(binding.imageView);

        if (item.isPermission()) {
            // Clearing the filter matters for recycled cells that last showed a denied item in
            // grayscale.
            binding.imageView.clearColorFilter();
            binding.text1.setTextColor(context.getResources().getColor(R.color.colorGrayDark));
        } else {
            ColorMatrix cm = new ColorMatrix();
            binding.text1.setTextColor(context.getResources().getColor(R.color.colorGrayLight));
            // Saturation 0 strips all color from the icon, rendering it gray.
            cm.setSaturation(0);
            ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(cm);
            binding.imageView.setColorFilter(colorMatrixColorFilter);
        }

        binding.getRoot().setOnClickListener(v -> {
            if (item.isPermission()) {
                NavigationUtils.navigate(item.getMenu_url(), context);
            } else {
                // An empty or missing TOKEN in shared preferences is treated as not logged in.
                String token = SPUtils.getInstance().getString("TOKEN");
                ToastUtils.showShort(context.getString(TextUtils.isEmpty(token) ? R.string.error_need_login : R.string.error_permission_denies));
            }
        });
    }
}
