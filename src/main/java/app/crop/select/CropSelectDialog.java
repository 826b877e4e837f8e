/*
 * Shows a bottom-anchored picker of crop names read from stored preferences, where the user picks
 * one crop, or in multi-select mode several crops each with a count. Callers configure it through
 * the chained setters before show; these fill selectedCrops and the mode flags. onViewCreated then
 * builds the adapter, loads the names and restores earlier picks. Row taps and the plus/minus
 * icons change selectedCrops and the crop counts, and each change rewrites the total in countView.
 * Confirm hands selectedCrops to the listener matching the mode, then dismisses.
 */
package app.crop.select;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.telnono.smart.rice.R;
import com.telnono.smart.rice.bean.CropBean;

import app.ui.base.BaseBindingDialogFragment;
import app.ui.base.StatefulListAdapter;
import app.ui.binding.DetailPageBinding;
import app.ui.binding.ImageTextRowBinding;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CropSelectDialog extends BaseBindingDialogFragment<DetailPageBinding> {
    /**
     * Holds the rows last passed to showCrops; the adapter is given this same list.
     */
    public List<CropBean> allCrops = new ArrayList<>();
    /**
     * Shared by the setters, row binding, tap handler and confirm. Membership is tested with
     * CropBean.equals, and rows are rebound from it to show the highlight and the stepper.
     */
    public List<CropBean> selectedCrops = new ArrayList<>();
    public boolean multiSelect;
    public SingleSelectListener singleSelectListener;
    public MultiSelectListener multiSelectListener;
    public StatefulListAdapter cropAdapter;
    public String title;
    public TextView countView;
    /**
     * Static, so a value set here applies to every dialog instance. It is compared against the sum
     * of counts, not against the number of rows picked.
     */
    public static int maxSelectCount = Integer.MAX_VALUE; // 多选时最多能选多少品种

    public static CropSelectDialog newInstance() {
        return new CropSelectDialog();
    }

    @Override
    public DetailPageBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return DetailPageBinding.inflate(inflater, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is built, for the frameless bottom-sheet style
        // to take effect.
        setStyle(STYLE_NO_FRAME, R.style.BottomSheetDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is only available once the dialog has started. It is pinned to the bottom,
        // full width and as tall as its content.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        // 设置动画
        getDialog().getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupAdapter();
        // Assigned after setupAdapter, so code reached during setup (showCrops) writes to
        // binding.countText directly.
        countView = binding.countText;
        // 清除选中
        binding.clearText.setOnClickListener(v -> {
            selectedCrops.clear();
            cropAdapter.notifyDataSetChanged();
            countView.setText(String.valueOf(selectedCrops.size()));
        });
        // 确定
        binding.confirmText.setOnClickListener(v -> {
            if (multiSelect) {
                if (multiSelectListener != null) {
                    multiSelectListener.onConfirm(selectedCrops);
                }
            } else {
                if (singleSelectListener != null) {
                    // In single mode selectedCrops holds at most one crop, so the first entry is
                    // the pick; an empty selection reports null.
                    singleSelectListener.onSelect(selectedCrops.size() == 0 ? null : selectedCrops.get(0));
                }
            }
            dismiss(); // close dialog
        });
        // 取消
        binding.cancelText.setOnClickListener(v -> dismiss());// close dialog
    }

    /**
     * Builds the row adapter, wires the tap handler, then loads and shows the stored names. It
     * reads title and multiSelect, so the setters must run before the view is created.
     */
    public final void setupAdapter() {
        binding.titleText.setText(TextUtils.isEmpty(title) ? "作物" : title);
        // Caps the list at 40% of the screen, e.g. 800 px on a 2000 px tall screen.
        binding.menuList.setMaxHeight(ScreenUtils.getScreenHeight() * 4 / 10);
        cropAdapter = new StatefulListAdapter<CropBean, ImageTextRowBinding>() {

            @Override
            public ImageTextRowBinding createItemView(LayoutInflater inflater, ViewGroup parent) {
                return ImageTextRowBinding.inflate(inflater, parent, false);
            }

            @Override
            public void bindItem(ImageTextRowBinding binding, CropBean item, int position) {
                boolean isSelected = selectedCrops.contains(item);
                binding.subtitleText.setText(String.valueOf(item.getCount()));
                binding.titleText.setText(item.getName());
                binding.titleText.setSelected(isSelected);
                // The count stepper shows only in multi-select once something is picked. Picked
                // rows show it; other rows keep its space as INVISIBLE so rows stay aligned;
                // single mode removes it.
                if (multiSelect && selectedCrops.size() != 0) {
                    binding.container.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
                } else {
                    binding.container.setVisibility(View.GONE);
                }
                // 加
                binding.iconStart.setOnClickListener(v -> {
                    item.setCount(item.getCount() + 1);
                    binding.subtitleText.setText(String.valueOf(item.getCount()));
                    countView.setText(String.valueOf(sumSelectedCounts()));
                });
                // 减 ≥ 1
                binding.iconEnd.setOnClickListener(v -> {
                    // Decrement floors at 1, e.g. 3 becomes 2 but 1 stays 1, so a picked crop
                    // never drops to zero.
                    int num = (item.getCount() - 1) >= 1 ? (item.getCount() - 1) : 1;
                    item.setCount(num);
                    binding.subtitleText.setText(String.valueOf(item.getCount()));
                    countView.setText(String.valueOf(sumSelectedCounts()));
                });
            }
        };
        binding.menuList.setAdapter(cropAdapter);
        cropAdapter.setLoading(false);
        cropAdapter.setItemClickListener((item, pos) -> {
            CropBean crop = (CropBean) item;
            // Saved so the next showCrops can scroll back to the last tapped row.
            SPUtils.getInstance().put("BREED_SELECT_POSITION", pos);
            // Tapping a picked row unpicks it; otherwise single mode drops the previous pick
            // first.
            if (selectedCrops.contains(crop)) {
                selectedCrops.remove(crop);
            } else {
                if (!multiSelect) {
                    selectedCrops.clear();
                }
                // 多选时做最大选择限制
                if (multiSelect && sumSelectedCounts() >= maxSelectCount) {
                    // The limit counts quantities. With maxSelectCount 3 and picks with counts 2
                    // and 1, the sum is 3, so a further crop is refused with a toast and nothing
                    // changes.
                    ToastUtils.showShort("最多只能选择" + maxSelectCount + "个品种");
                    return;
                }
                // A crop keeps any count it already had; a fresh one starts at 1 so it adds to the
                // total.
                if (crop.getCount() == 0) {
                    crop.setCount(1); // 初始个数为1
                }
                selectedCrops.add(crop);
            }
            // Going to zero or one pick changes stepper visibility on every row and, in single
            // mode, clears the old highlight, so all rows rebind. Otherwise only the tapped row
            // rebinds.
            if (selectedCrops.size() == 0 || selectedCrops.size() == 1) {
                cropAdapter.notifyDataSetChanged();
            } else {
                cropAdapter.notifyItemChanged(pos);
            }
            countView.setText(String.valueOf(sumSelectedCounts()));
        });
        // Names are stored as one string joined by "&", e.g. "A&B" gives two crops, each starting
        // with count 0.
        String[] breedInfo=SPUtils.getInstance().getString("BREED_NAME").split("&");
        List<CropBean>breedList=new ArrayList<>();
        for (int i = 0; i <breedInfo.length ; i++) {
            CropBean cropBean=new CropBean();
            cropBean.setCount(0);
            cropBean.setName(breedInfo[i]);
            breedList.add(cropBean);
        }
        // 复原以前的选择状态
        for (CropBean cr : selectedCrops) {
            // Swaps each freshly built crop that equals a preselected one for the preselected
            // instance, at the same index. Its count then carries over, and contains checks match.
            for (int i = 0; i < breedList.size(); i++) {
                if (cr.equals(breedList.get(i))) {
                    breedList.remove(i);
                    breedList.add(i, cr);
                }
            }
        }
        showCrops(breedList);
    }
    /**
     * 计算所有选中作物的个数之和
     */
    public final int sumSelectedCounts() {
        // For example, picks with counts 2 and 3 give 5. This is the value shown in the count text
        // and checked against maxSelectCount.
        int sum = 0;
        for (CropBean crop : selectedCrops) {
            sum += crop.getCount();

        }
        return sum;
    }
    public final void showCrops(List<CropBean> crops) {
        allCrops.clear();
        allCrops.addAll(crops);
        binding.countText.setText(String.valueOf(sumSelectedCounts()));
        cropAdapter.replaceItems(allCrops);
        // Scrolls back only when there are rows, something is picked and the saved position is in
        // range. With 5 rows, a saved 4 scrolls and a saved 5 does not.
        if (crops.size()!=0&&selectedCrops.size()>0&&allCrops.size()-1>=  SPUtils.getInstance().getInt("BREED_SELECT_POSITION")){
            binding.menuList.scrollToPosition(SPUtils.getInstance().getInt("BREED_SELECT_POSITION"));
            LogUtils.i("位置1mSelectData数量" + selectedCrops.size() + "=============selectPos" + SPUtils.getInstance().getInt("BREED_SELECT_POSITION"));
        }
        LogUtils.i("位置2mSelectData数量" + selectedCrops.size() + "=============selectPos" + SPUtils.getInstance().getInt("SELECT_POSITION")+"=========="+(allCrops.size()-1));
    }

    public CropSelectDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CropSelectDialog setSingleSelectListener(SingleSelectListener<CropBean> singleSelectListener) {
        this.singleSelectListener = singleSelectListener;
        return this;
    }

    public CropSelectDialog setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        return this;
    }

    public CropSelectDialog setMultiSelectListener(MultiSelectListener<CropBean> multiSelectListener) {
        this.multiSelectListener = multiSelectListener;
        return this;
    }

    /**
     * Replaces the selection with one crop, or clears it when given null.
     */
    public CropSelectDialog setSelectedCrop(CropBean selectedCrop) {
        selectedCrops.clear();
        if (selectedCrop == null) {
            return this;
        }
        selectedCrops.add(selectedCrop);
        return this;
    }

    /**
     * Copies the given picks, skipping entries equal to one already added; null leaves the
     * selection empty.
     */
    public CropSelectDialog setSelectedCrops(List<? extends CropBean> selectedCrops) {
        this.selectedCrops.clear();
        if (selectedCrops == null) {
            return this;
        }
        for (CropBean crop : selectedCrops) {
            if (!this.selectedCrops.contains(crop)) {
                this.selectedCrops.add(crop);
            }
        }
        return this;
    }

    @Override
    public void show(FragmentActivity activity) {
        // Uses the class's simple name as the fragment tag.
        show(activity.getSupportFragmentManager(), getClass().getSimpleName());
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public interface SingleSelectListener<T> {
        void onSelect(T item);
    }

    public interface MultiSelectListener<T> {
        void onConfirm(List<T> items);
    }
}
