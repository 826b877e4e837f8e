/*
 * Edits the user's planting information: pattern, rice type, variety, variety detail and area. The
 * three dictionary fields are picked from a bottom dialog that lists DicUtils entries and writes
 * the chosen label into a TextView. On submit, each displayed label is turned back into its
 * dictionary value through DicUtils.getDicValue. The REGISTER_COM extra switches the mode. With 1
 * the close button is shown and nothing is loaded. With 0 or no extra, the close button is hidden
 * and the saved record is fetched and shown as labels.
 */
package com.telnono.smart.rice.ui.user;

import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.telnono.smart.rice.R;
import com.telnono.smart.rice.bean.DicBean;
import com.telnono.smart.rice.bean.PlantInfoBean;
import com.telnono.smart.viewbinding.BindingActivity;

import app.api.RetrofitClient;
import app.api.bean.PlantBean;
import app.dict.DictType;
import app.network.ApiService;
import app.ui.adapter.DicAdapter;
import app.ui.binding.FormBinding;
import app.update.RxUtils;
import app.util.DicUtils;
import com.blankj.utilcode.util.ScreenUtils;
import lib.dialog.custom.CustomDialog;
import ui.request.ApiObserver;

import java.util.List;

public class PlantInfoActivity extends BindingActivity<FormBinding> {

    /**
     * Replaced by a new adapter on every showDictDialog call, so it always refers to the most
     * recent dialog.
     */
    public DicAdapter dictAdapter;

    /**
     * A click on label1 lists plant patterns and writes the choice into label9.
     */
    private void onPlantPatternClick(View view) {
        List<DicBean> dictBeans = DicUtils.getDicItems(DictType.PLANT_PATTERN);
        showDictDialog(binding.label9, dictBeans);
    }

    /**
     * A click on label2 lists rice types and writes the choice into label10.
     */
    private void onRiceTypeClick(View view) {
        List<DicBean> dictBeans = DicUtils.getDicItems(DictType.RICE_TYPE);
        showDictDialog(binding.label10, dictBeans);
    }

    /**
     * A click on label3 lists rice varieties and writes the choice into label6.
     */
    private void onRiceVarietyClick(View view) {
        List<DicBean> dictBeans = DicUtils.getDicItems(DictType.RICE_VARIETIES);
        showDictDialog(binding.label6, dictBeans);
    }

    private void onSubmitClick(View view) {
        submitPlantInfo();
    }

    private void onCloseClick(View view) {
        finish();
    }

    @Override
    public void initViews() {
        // A REGISTER_COM value of 1 shows label8, the close button wired in bindClickListeners;
        // any other value hides it.
        if (getIntent().getIntExtra("REGISTER_COM",0)==1) {
            binding.label8.setVisibility(View.VISIBLE);
        }else{
            binding.label8.setVisibility(View.GONE);
        }
        // Html.fromHtml renders markup held in these string resources instead of showing it as raw
        // text.
        binding.label1.setText(Html.fromHtml(getString(R.string.ui_text_61)));
        binding.label2.setText(Html.fromHtml(getString(R.string.ui_text_62)));
        binding.label3.setText(Html.fromHtml(getString(R.string.ui_text_63)));
        binding.label4.setText(Html.fromHtml(getString(R.string.ui_text_64)));
        binding.label5.setText(Html.fromHtml(getString(R.string.ui_text_65)));
        bindClickListeners();
        // A missing extra defaults to 0, so existing data is loaded unless the caller passes 1.
        if (getIntent().getIntExtra("REGISTER_COM",0)==0)loadPlantInfo();
    }

    @Override
    public FormBinding createBinding(LayoutInflater inflater) {
        return FormBinding.inflate(inflater);
    }

    public final void loadPlantInfo(){
        ((ApiService) RetrofitClient.getBaseApi()).getPlantByUserId().compose(RxUtils.transformerFor(this)).compose(RxUtils.parseResponse()).subscribe(new ApiObserver<PlantInfoBean>() {
            @Override
            public void onSuccess(PlantInfoBean response) {
                // Stored dictionary values are turned into display labels, which submitPlantInfo
                // later converts back into values.
                binding.label9.setText(DicUtils.getDicLabel(DictType.PLANT_PATTERN,response.getPlantType()));
                binding.label10.setText(DicUtils.getDicLabel(DictType.RICE_TYPE,response.getRiceType()));
                binding.label6.setText(DicUtils.getDicLabel(DictType.RICE_VARIETIES,response.getRiceVariety()));
                binding.secondInput.setText(response.getVarietyDetail());
                // Concatenating with an empty string turns the area into text for the input field,
                // whatever its type.
                binding.firstInput.setText(response.getPlantArea()+"");
            }
        });
    }

    /**
     * Builds a fresh bottom dialog and adapter each time. Choosing an item writes its label into
     * the target TextView and closes the dialog, while text1 acts as the cancel button.
     */
    public final void showDictDialog(TextView textView, List<DicBean> dictBeans) {
        dictAdapter = new DicAdapter();
        CustomDialog selectDialog = new CustomDialog(this,R.layout.dialog_select_image);
        selectDialog.initWindow();
        selectDialog.setDimAmount(0.8f);
        selectDialog.setGravity(Gravity.BOTTOM);
        selectDialog.setWidth(ScreenUtils.getScreenWidth());
        selectDialog.setBackgroundColor(getResources().getColor(R.color.gray_bg));
        selectDialog.setAnimationStyle(R.style.MDFadeDialogAnimation);
        selectDialog.setCancelButtonId(R.id.text1);
        selectDialog.show();
        RecyclerView recyclerView = (RecyclerView) selectDialog.getView(R.id.recyclerView);
        recyclerView.setAdapter(dictAdapter);
        dictAdapter.replaceItems(dictBeans);
        dictAdapter.setItemClickListener((dictBean, position) -> {
            selectDialog.dismiss();
            textView.setText(dictBean.getLabel());
        });
    }

    public final void submitPlantInfo(){
        String text="",plantPattern=binding.label9.getText().toString().trim(),riceType=binding.label10.getText().toString().trim();
        String riceVariety=binding.label6.getText().toString().trim(),varietyDetail=binding.secondInput.getText().toString().trim();
        String plantArea=binding.firstInput.getText().toString().trim();
        // Fields are checked in this order and only the first empty one is reported. For example,
        // an empty pattern and area show only the pattern message.
        if (TextUtils.isEmpty(plantPattern)) {
            text=getString(R.string.ui_text_71);
        }else if(TextUtils.isEmpty(riceType)){
            text=getString(R.string.ui_text_72);
        }else if(TextUtils.isEmpty(riceVariety)){
            text=getString(R.string.ui_text_70);
        }else if(TextUtils.isEmpty(varietyDetail)){
            text=getString(R.string.ui_text_67);
        }else if(TextUtils.isEmpty(plantArea)){
            text=getString(R.string.ui_text_66);
        }else{
            PlantBean plantBean = new PlantBean();
            // The trimmed labels shown on screen are mapped back to dictionary values for the
            // request.
            plantBean.setPlant_type(DicUtils.getDicValue(DictType.PLANT_PATTERN, binding.label9.getText().toString().trim()));
            plantBean.setRice_type(DicUtils.getDicValue(DictType.RICE_TYPE, binding.label10.getText().toString().trim()));
            plantBean.setRice_variety(DicUtils.getDicValue(DictType.RICE_VARIETIES, binding.label6.getText().toString().trim()));
            plantBean.setVariety_detail(binding.secondInput.getText().toString().trim());
            // The area is sent as the trimmed text from the input, not as a parsed number.
            plantBean.setPlant_area(binding.firstInput.getText().toString().trim());
            ((ApiService) RetrofitClient.getBaseApi()).addPlant(plantBean.toJson()).compose(RxUtils.transformerFor(this)).compose(RxUtils.parseResponse()).subscribe(new ApiObserver<Object>() {
                @Override
                public void onSuccess(Object response) {
                    ToastUtils.showShort(getString(R.string.ui_text_36));
                    finish();
                }
            });
            // Returning here skips the validation toast below, because text stays empty on this
            // path.
            return;
        }
        ToastUtils.showShort(text);
    }

    /**
     * label1 to label3 open the pickers, label7 submits and label8 closes the screen.
     */
    public final void bindClickListeners() {
        binding.label1.setOnClickListener(this::onPlantPatternClick);
        binding.label2.setOnClickListener(this::onRiceTypeClick);
        binding.label3.setOnClickListener(this::onRiceVarietyClick);
        binding.label7.setOnClickListener(this::onSubmitClick);
        binding.label8.setOnClickListener(this::onCloseClick);
    }
}
