/*
 * Binds a sowing record: its image, type name, a count or angle line, and the record time. The
 * stored LIST_TYPE decides which line is shown, and tapping the image opens a one-picture preview.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import androidx.fragment.app.FragmentManager;

import com.telnono.smart.rice.R;
import com.telnono.smart.rice.bean.SeedList;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;

import app.ui.base.StatefulListAdapter;
import app.ui.dialog.ImagePreviewDialog;
import app.ui.binding.SeedItemBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * 播种记录adapter
 */
public class SeedListAdapter extends StatefulListAdapter<SeedList, SeedItemBinding> {

	@Override
	public void bindItem(SeedItemBinding view, SeedList item, int position) {
		Glide.with(view.nameText.getContext()).load(item.getPic_url()).into(view.image);
		view.nameText.setText(item.getType_name());

		// A LIST_TYPE of 0, which is also the default when nothing is stored, shows the seed
		// count; any other value shows the angle.
		if (SPUtils.getInstance().getInt("LIST_TYPE", 0) == 0) {
			view.countText.setText(view.nameText.getContext().getString(R.string.format_seed_count, item.getSeed_num()));
		} else {
			view.countText.setText(view.nameText.getContext().getString(R.string.format_angle, item.getAngle()));
		}

		view.timeText.setText(view.nameText.getContext().getString(R.string.format_record_time, item.getCreate_time()));
		view.image.setOnClickListener(v -> {
			// The view's context must be a FragmentActivity for this cast to succeed.
			FragmentManager mFragmentManager = ((FragmentActivity) v.getContext()).getSupportFragmentManager();
			List<String> pictures = new ArrayList<>();
			pictures.add(item.getPic_url());
			ImagePreviewDialog.showPreview(mFragmentManager, pictures, 0);
		});
	}

	@Override
	public SeedItemBinding createItemView(LayoutInflater inflater, ViewGroup parent) {
		return SeedItemBinding.inflate(inflater, parent, false);
	}
}
