/*
 * Renders each seed record as a row with its picture, upload time and two nested tag lists.
 * Tapping the picture opens a preview dialog over the hosting activity showing just that one
 * image. Breed names and ear lengths arrive as comma-separated strings, which are split and fed to
 * tag adapters whose mode decides how the last tag is styled.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.telnono.smart.rice.R;
import com.telnono.smart.rice.bean.SeedList;

import com.bumptech.glide.Glide;
import app.ui.base.StatefulListAdapter;
import app.ui.binding.GrainRecordItemBinding;
import app.ui.dialog.ImagePreviewDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FormListAdapter extends StatefulListAdapter<SeedList, GrainRecordItemBinding> {


    @Override
    public GrainRecordItemBinding createItemView(LayoutInflater inflater, ViewGroup parent) {
        return GrainRecordItemBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bindItem(GrainRecordItemBinding binding, SeedList item, int index) {
        Glide.with(binding.nameText.getContext())
                .load(item.getPic_url()).into(binding.picture);
        binding.timeText.setText(binding.nameText.getContext().getString(R.string.text_upload_time, item.getCreate_time()));

        binding.picture.setOnClickListener(v -> {
            // The view's context is cast to FragmentActivity, so the list must sit inside one for
            // the dialog to get a fragment manager.
            FragmentActivity context = (FragmentActivity) v.getContext();
            List<String> list = new ArrayList<>();
            list.add(item.getPic_url());

            ImagePreviewDialog.showPreview(context.getSupportFragmentManager(), list, 0);
        });

        // New tag adapters are built on every bind, so a recycled row never keeps the previous
        // record's tags; mode 2 marks the ear-length list so its last tag gets the warning color.
        TagAdapter breedTagAdapter = new TagAdapter(1);
        TagAdapter lengthTagAdapter = new TagAdapter(2);
        binding.firstList.setAdapter(breedTagAdapter);
        binding.secondList.setAdapter(lengthTagAdapter);

        // Splitting "a,b" yields two tags, while a value with no comma yields a single tag holding
        // the whole string.
        breedTagAdapter.replaceItems(Arrays.asList(item.getBreed_name().split(",")));
        lengthTagAdapter.replaceItems(Arrays.asList(item.getEar_length().split(",")));
    }
}
