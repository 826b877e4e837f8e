/*
 * Shows a list of short text tags styled by position and by a mode set at construction. The last
 * tag is always bold. In mode 2 the last tag is also colored as a warning, while every other tag,
 * and the last tag in other modes, uses the light pink color.
 */
package app.ui.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telnono.smart.rice.R;

import app.ui.base.StatefulListAdapter;
import app.ui.binding.SingleTextBinding;

public class TagAdapter extends StatefulListAdapter<String, SingleTextBinding> {
    public int mode;

    public TagAdapter(int type) {
        mode = type;
    }

    @Override
    public SingleTextBinding createItemView(LayoutInflater inflater, ViewGroup parent) {
        return SingleTextBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bindItem(SingleTextBinding binding, String item, int index) {
        // With items [a, b, c] in mode 2, only c at index 2 gets the warning color.
        if (mode == 2 && index == getItems().size() - 1)
            binding.text.setTextColor(binding.text.getContext().getResources().getColor(R.color.textColorWarning));
        else
            binding.text.setTextColor(binding.text.getContext().getResources().getColor(R.color.pinkLight));

        // Both branches set a typeface, so a recycled view that was bold does not stay bold.
        if (index == getItems().size() - 1) binding.text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        else binding.text.setTypeface(Typeface.DEFAULT);

        binding.text.setText(item);
    }
}
