package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import c.o.a.k;

import com.telnono.smart.rice.bean.SeedList;

import e.b.a.b.y;
import e.c.a.b_2;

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
	public void bindData(SeedItemBinding view, SeedList item, int position) {
		b_2.t(view.nameText.getContext()).t(item.getPic_url()).v0(view.image);
		view.nameText.setText(item.getType_name());

		// A LIST_TYPE of 0, which is also the default when unset, shows the seed count. Any other
		// value shows the angle.
		if (y.a().e("LIST_TYPE", 0) == 0) {
			view.countText.setText(view.nameText.getContext().getString(2131820877, item.getSeed_num()));
		} else {
			view.countText.setText(view.nameText.getContext().getString(2131820575, item.getAngle()));
		}

		view.timeText.setText(view.nameText.getContext().getString(2131820607, item.getCreate_time()));
		// Previews only this item's picture, starting at index 0.
		view.image.setOnClickListener(v -> {
			// The view's context must be a FragmentActivity, or this cast throws.
			k mFragmentManager = ((FragmentActivity) v.getContext()).B();
			List<String> val = new ArrayList<>();
			val.add(item.getPic_url());
			ImagePreviewDialog.showPreview(mFragmentManager, val, 0);
		});
	}

	@Override
	public SeedItemBinding createItemView(LayoutInflater inflater, ViewGroup parent) {
		return SeedItemBinding.inflate(inflater, parent, false);
	}
}
