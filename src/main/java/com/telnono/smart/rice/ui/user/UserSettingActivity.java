/*
 * Shows and edits the user's profile. initData reads a UserInfoBean from the launching Intent,
 * fills the labels and wires each row to a handler. The name, address, company, sex and area rows
 * each open a dialog or picker whose confirm builds a one-key JSON body and sends it through
 * saveProfileField, which changes the label only after the server accepts it. A new avatar goes
 * from the picture selector through onActivityResult and uploadAvatar, then its returned URL is
 * saved the same way. Passwords are checked locally, digested and sent by savePassword; logout
 * removes the push alias first, then clears the stored token and returns to login.
 */
package com.telnono.smart.rice.ui.user;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.telnono.smart.rice.ProjectApplication;
import com.telnono.smart.rice.R;
import com.telnono.smart.rice.bean.ImageSpotBean;
import com.telnono.smart.rice.bean.UserInfoBean;
import com.telnono.smart.rice.ui.login.LoginActivity;
import com.telnono.smart.viewbinding.BindingActivity;

import com.blankj.utilcode.util.SizeUtils;
import app.shared.common.util.DigestHelper;
import com.blankj.utilcode.util.ScreenUtils;
import app.shared.common.util.SpHelper;
import com.bumptech.glide.Glide;
import lib.picker.wheel.address.AddressPicker;
import lib.picker.wheel.address.listener.OnAddressSelectListener;
import lib.picker.wheel.address.entity.City;
import lib.picker.wheel.address.entity.County;
import lib.picker.wheel.address.entity.Province;
import lib.picker.wheel.address.parser.AddressJsonParser.AddressConfig;
import com.google.gson.JsonObject;
import lib.dialog.custom.CustomDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.List;

import ui.request.ApiObserver;
import app.api.ApiException;
import app.api.RetrofitClient;
import app.dict.DictType;
import app.network.ApiService;
import app.push.PushRegistration;
import app.ui.binding.UserInfoBinding;
import app.update.RxUtils;
import app.util.DicUtils;
import app.util.PasswordValidator;
import app.util.PictureSelectorHelper;

public class UserSettingActivity extends BindingActivity<UserInfoBinding> {

    /**
     * Profile passed in by the launching Activity under the "userInfo" extra; initData
     * dereferences it at once, so the caller must supply it. After start only its havePwd flag is
     * updated here, so other edits live in the labels, not in this bean.
     */
    public UserInfoBean userInfo;

    @Override
    public void initData() {
        // Must run before the label code below and before any dialog opens, since both read
        // userInfo.
        userInfo = (UserInfoBean) getIntent().getSerializableExtra("userInfo");
        ProjectApplication.addActivity(this);
        bindClickListeners();

        binding.text10.setText(userInfo.getMobile());
        // The user type is stored as a code and shown as its label from the LOGIN_APP_USER_TYPE
        // dictionary.
        binding.text16.setText(DicUtils.getDicLabel(DictType.LOGIN_APP_USER_TYPE, userInfo.getUserType()));
        binding.text9.setText(userInfo.getTrueName());
        // Sex code mapping: 0 shows secrecy, 1 shows man, and every other value falls through to
        // feman, e.g. 2 gives feman. showSexDialog sends the same codes back.
        String sexName = getString(userInfo.getSex() == 0 ? R.string.secrecy : userInfo.getSex() == 1 ? R.string.man : R.string.feman);
        binding.text13.setText(sexName);
        binding.text4.setText(userInfo.getAreaName());
        binding.text2.setText(userInfo.getAddress());
        binding.text15.setText(userInfo.getCompany());
        Glide.with(this).load(userInfo.getPhoto()).into(binding.avatarImage);
    }

    @Override
    public UserInfoBinding createBinding(LayoutInflater inflater) {
        return UserInfoBinding.inflate(inflater);
    }

    /**
     * Each row of the layout gets its own handler; the row views are the clickable targets, while
     * the matching value labels are written elsewhere.
     */
    public final void bindClickListeners() {
        binding.text5.setOnClickListener(this::onAvatarClick);
        binding.text11.setOnClickListener(this::onPasswordClick);
        binding.text8.setOnClickListener(this::onTrueNameClick);
        binding.text12.setOnClickListener(this::onSexClick);
        binding.text3.setOnClickListener(this::onAreaClick);
        binding.text1.setOnClickListener(this::onAddressClick);
        binding.text14.setOnClickListener(this::onCompanyClick);
        binding.text7.setOnClickListener(this::onLogoutClick);
        binding.text6.setOnClickListener(this::onLogOffClick);
    }

    private void onAvatarClick(View view) {
        // The chosen image does not come back here; it arrives later in onActivityResult.
        PictureSelectorHelper.openPictureSelector(UserSettingActivity.this, 1, true);
    }

    private void onPasswordClick(View view) {
        showPasswordDialog();
    }

    private void onTrueNameClick(View view) {
        showTrueNameDialog();
    }

    private void onSexClick(View view) {
        showSexDialog();
    }

    private void onAreaClick(View view) {

        showAreaPicker();
    }

    private void onAddressClick(View view) {
        showAddressDialog();
    }

    private void onCompanyClick(View view) {
        showCompanyDialog();
    }

    private void onLogoutClick(View view) {
        showLogoutDialog();
    }

    private void onLogOffClick(View view) {
        // Log-off is handed to its own screen and this screen closes, so returning from there does
        // not come back to these settings.
        startActivity(new Intent(UserSettingActivity.this, LogOfActivity.class));
        finish();
    }

    /**
     * Centered confirmation dialog, 80dp narrower than the screen; only the button with id sure
     * triggers the logout.
     */
    public final void showLogoutDialog() {
        CustomDialog dialog = new CustomDialog(UserSettingActivity.this, R.layout.dialog_custom);
        dialog.initWindow();
        dialog.setDimAmount(0.8f);
        dialog.setGravity(Gravity.CENTER);
        dialog.setWidth(ScreenUtils.getScreenWidth() - SizeUtils.dp2px(80.0f));
        dialog.setBackgroundColor(getResources().getColor(R.color.white));
        dialog.setAnimationStyle(R.style.UseDialogAnimation);
        dialog.setCancelButtonId(R.id.cancel);
        dialog.setConfirmListener(new CustomDialog.OnViewClickListener() {
            @Override
            public void onClick(View view, CustomDialog customDialog) {
                // The dialog is dismissed before the network call, so it closes even when
                // unbindPushAndLogout returns early.
                dialog.dismiss();
                unbindPushAndLogout();
            }
        }, R.id.sure);

        dialog.show();
    }

    /**
     * Without a stored USER_NAME the method returns without calling logout, so the token stays and
     * the screen stays open. Otherwise the alias built from that name is removed on an io thread.
     */
    public final void unbindPushAndLogout() {
        String userName = SpHelper.getInstance().getString("USER_NAME");
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        ((ApiService) RetrofitClient.getBaseApi()).removeAlias(new PushRegistration(userName).toJson())
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.emptyTransformer())
                .subscribe(new ApiObserver<Object>() {
                    // An error still logs out, so a failed alias removal never keeps the user
                    // signed in.
                    @Override
                    public void showError(ApiException e) {
                        logout();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        logout();
                    }
                });
    }

    /**
     * Removing TOKEN before starting LoginActivity means the login screen starts without a saved
     * session; the LOGIN_OUT extra of 1 is passed for LoginActivity to read.
     */
    public final void logout() {
        SpHelper.getInstance().remove("TOKEN");
        startActivity(new Intent(UserSettingActivity.this, LoginActivity.class).putExtra("LOGIN_OUT", 1));
        finish();
    }

    /**
     * The same layout serves both setting a first password and changing one; userInfo.isHavePwd()
     * picks the mode both in the confirm checks and in the field visibility set after show().
     */
    public final void showPasswordDialog() {
        CustomDialog dialog = new CustomDialog(this, R.layout.dialog_password);
        dialog.initWindow();
        dialog.setDimAmount(0.8f);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(ScreenUtils.getScreenWidth());
        dialog.setBackgroundColor(getResources().getColor(R.color.white));
        dialog.setAnimationStyle(R.style.UseDialogAnimation);

        dialog.setCancelButtonId(R.id.cancel);
        dialog.setConfirmListener(new CustomDialog.OnViewClickListener() {
            @Override
            public void onClick(View view, CustomDialog customDialog) {
                EditText oldpassWordEdit = (EditText) customDialog.getView(R.id.oldpassWordEdit);
                EditText passWordEdit = (EditText) customDialog.getView(R.id.passWordEdit);

                // Change mode checks, in order: old password of at least 6 trimmed characters, new
                // password passing isLetterDigitMix, and new differing from old. For example an
                // old value "abc12" has 5 characters and stops at the first toast.
                if (userInfo.isHavePwd()) {
                    if (TextUtils.isEmpty(oldpassWordEdit.getText().toString().trim()) || oldpassWordEdit.getText().toString().trim().length() < 6) {
                        ToastUtils.showShort(getString(R.string.content_password));
                        return;
                    }
                    if (PasswordValidator.isLetterDigitMix(passWordEdit.getText().toString().trim())) {
                        if (oldpassWordEdit.getText().toString().trim().equals(passWordEdit.getText().toString().trim())) {
                            ToastUtils.showShort(getString(R.string.new_tip_password));
                            return;
                        }
                        // The dialog closes only once every check has passed; on any failure it
                        // stays open with the typed text so the user can correct it.
                        dialog.dismiss();
                        // Both values are trimmed and digested before sending, so the server
                        // receives only DigestHelper output.
                        savePassword(
                                DigestHelper.digest(oldpassWordEdit.getText().toString().trim()),
                                DigestHelper.digest(passWordEdit.getText().toString().trim())
                        );
                    } else {
                        ToastUtils.showShort(R.string.password_dis);
                    }
                } else {
                    // Set mode has no old password field to check, so only the new one is
                    // validated and an empty string is sent as the old password.
                    if (TextUtils.isEmpty(passWordEdit.getText().toString().trim())) {
                        ToastUtils.showShort(getString(R.string.new_password));
                        return;
                    }
                    if (PasswordValidator.isLetterDigitMix(passWordEdit.getText().toString().trim())) {
                        dialog.dismiss();
                        savePassword("", DigestHelper.digest(passWordEdit.getText().toString().trim()));
                    } else {
                        ToastUtils.showShort(R.string.password_dis);
                    }
                }
            }
        }, R.id.confirm);

        // Visibility and title are adjusted after show(); they read the same isHavePwd() flag as
        // the confirm listener, so the fields shown match the checks applied.
        dialog.show();
        EditText oldpassWordEdit = (EditText) dialog.getView(R.id.oldpassWordEdit);
        View viewLine = dialog.getView(R.id.viewLine);
        TextView tvTitle = (TextView) dialog.getView(R.id.tvPwdTitle);
        if (userInfo.isHavePwd()) {
            oldpassWordEdit.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            tvTitle.setText(getString(R.string.change_password));
        } else {
            oldpassWordEdit.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
            tvTitle.setText(getString(R.string.set_password));
        }
    }

    /**
     * Bottom sheet with three choices and text1 as cancel; each choice saves its sex code and the
     * matching label text.
     */
    public final void showSexDialog() {
        CustomDialog dialog = new CustomDialog(this, R.layout.dialog_sex);
        dialog.initWindow();
        dialog.setDimAmount(0.8f);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(ScreenUtils.getScreenWidth());
        dialog.setBackgroundColor(getResources().getColor(R.color.white));
        dialog.setAnimationStyle(R.style.UseDialogAnimation);

        dialog.setCancelButtonId(R.id.text1);
        dialog.setConfirmListener(new CustomDialog.OnViewClickListener() {
            @Override
            public void onClick(View view, CustomDialog customDialog) {

                // The ids here match the three ids registered below; any of them dismisses the
                // dialog after its save request has been sent.
                switch (view.getId()) {
                    case R.id.text2:
                        JsonObject jsonParams = new JsonObject();
                        jsonParams.addProperty("sex", 1);
                        saveProfileField(jsonParams.toString(), binding.text13, getString(R.string.man));
                        break;
                    case R.id.text3:
                        JsonObject jsonParams1 = new JsonObject();
                        jsonParams1.addProperty("sex", 2);
                        saveProfileField(jsonParams1.toString(), binding.text13, getString(R.string.feman));
                        break;
                    case R.id.text4:
                        JsonObject jsonParams2 = new JsonObject();
                        jsonParams2.addProperty("sex", 0);
                        saveProfileField(jsonParams2.toString(), binding.text13, getString(R.string.secrecy));
                        break;
                }
                dialog.dismiss();
            }
        }, R.id.text2, R.id.text4, R.id.text3);

        dialog.show();
    }

    /**
     * The keys tell the picker how to read city.json: provinces carry code and name, their cities
     * sit under "city", and each city's counties sit under "area", all with the same code and name
     * keys.
     */
    public final void showAreaPicker() {
        AddressPicker addressPicker = new AddressPicker(UserSettingActivity.this);
        AddressConfig addressConfig = new AddressConfig();
        addressConfig.setProvinceCodeKey("code");
        addressConfig.setProvinceNameKey("name");
        addressConfig.setCityListKey("city");
        addressConfig.setCityCodeKey("code");
        addressConfig.setCityNameKey("name");
        addressConfig.setCountyListKey("area");
        addressConfig.setCountyCodeKey("code");
        addressConfig.setCountyNameKey("name");
        addressPicker.setDataSource("city.json", 0, addressConfig.build());
        // 设置省市区选中文字颜色
        addressPicker.getWheelView().setTextColor(getResources().getColor(R.color.text_sub));
        // The wheel opens on this fixed province, city and county rather than on the user's stored
        // area.
        addressPicker.setSelectedItem("\u6d59\u6c5f\u7701", "\u676d\u5dde\u5e02", "\u897f\u6e56\u533a");
        addressPicker.setOnAddressSelectedListener(new OnAddressSelectListener() {
            @Override
            public void onAddressSelected(Province province, City city, County county) {
                // As for the other fields, saveProfileField sets the label only when the save
                // succeeds.
                JsonObject jsonParams = new JsonObject();
                // Only the county code is stored as area_id; the name is the three names joined
                // with no separator, so province "A", city "B", county "C" give "ABC", and the
                // same text goes to the label.
                jsonParams.addProperty("area_id", county.getCode());
                jsonParams.addProperty("area_name", province.getName() + city.getName() + county.getName());
                saveProfileField(jsonParams.toString(), binding.text4, province.getName() + city.getName() + county.getName());
            }
        });
        addressPicker.show();
    }


    /**
     * Prefills from the address label rather than from userInfo, so after a successful save a
     * reopened dialog shows the latest value.
     */
    public final void showAddressDialog() {
        CustomDialog dialog = new CustomDialog(UserSettingActivity.this, R.layout.dialog_shop);
        dialog.initWindow();
        dialog.setDimAmount(0.8f);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(ScreenUtils.getScreenWidth());
        dialog.setBackgroundColor(getResources().getColor(R.color.white));
        dialog.setAnimationStyle(R.style.UseDialogAnimation);
        dialog.setTitle(R.id.tvTitle, R.string.detailed_address);
        dialog.setText(R.id.editText, binding.text2.getText().toString().trim());
        dialog.setCancelButtonId(R.id.cancel);
        dialog.setConfirmListener(new CustomDialog.OnViewClickListener() {
            @Override
            public void onClick(View view, CustomDialog customDialog) {
                EditText editText = (EditText) customDialog.getView(R.id.editText);
                // An empty or all-space entry is refused with a toast and the dialog stays open;
                // what is sent and shown is the trimmed text.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    ToastUtils.showShort(getString(R.string.content_address));
                    return;
                }
                dialog.dismiss();
                JsonObject jsonParams = new JsonObject();
                jsonParams.addProperty("address", editText.getText().toString().trim());
                saveProfileField(jsonParams.toString(), binding.text2, editText.getText().toString().trim());
            }
        }, R.id.confirm);

        dialog.show();
        EditText editText = (EditText) dialog.getView(R.id.editText);
        // Caps further typing in the address field at 20 characters; the company dialog uses 12
        // and the name dialog 15.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
    }

    /**
     * Same shared edit layout as the address dialog, with a company title and hint; the trimmed
     * text is saved under the company key.
     */
    public final void showCompanyDialog() {
        CustomDialog dialog = new CustomDialog(UserSettingActivity.this, R.layout.dialog_shop);
        dialog.initWindow();
        dialog.setDimAmount(0.8f);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(ScreenUtils.getScreenWidth());
        dialog.setBackgroundColor(getResources().getColor(R.color.white));
        dialog.setAnimationStyle(R.style.UseDialogAnimation);
        dialog.setTitle(R.id.tvTitle, R.string.staff_unit);
        dialog.setText(R.id.editText, binding.text15.getText().toString().trim());
        dialog.setCancelButtonId(R.id.cancel);
        dialog.setConfirmListener(new CustomDialog.OnViewClickListener() {
            @Override
            public void onClick(View view, CustomDialog customDialog) {
                EditText editText = (EditText) customDialog.getView(R.id.editText);
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    ToastUtils.showShort(getString(R.string.content_company));
                    return;
                }
                dialog.dismiss();
                JsonObject jsonParams = new JsonObject();
                jsonParams.addProperty("company", editText.getText().toString().trim());
                saveProfileField(jsonParams.toString(), binding.text15, editText.getText().toString().trim());
            }
        }, R.id.confirm);

        dialog.show();
        EditText editText = (EditText) dialog.getView(R.id.editText);
        editText.setHint(R.string.content_company);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
    }


    /**
     * Same shared edit layout again, without a title; the trimmed text is saved under true_name
     * and shown in the name label.
     */
    public final void showTrueNameDialog() {
        CustomDialog dialog = new CustomDialog(this, R.layout.dialog_shop);
        dialog.initWindow();
        dialog.setDimAmount(0.8f);
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setWidth(ScreenUtils.getScreenWidth());
        dialog.setBackgroundColor(getResources().getColor(R.color.white));
        dialog.setAnimationStyle(R.style.UseDialogAnimation);
        dialog.setText(R.id.editText, binding.text9.getText().toString().trim());
        dialog.setCancelButtonId(R.id.cancel);
        dialog.setConfirmListener(new CustomDialog.OnViewClickListener() {
            @Override
            public void onClick(View view, CustomDialog customDialog) {
                EditText editText = (EditText) customDialog.getView(R.id.editText);
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    ToastUtils.showShort(getString(R.string.content_name));
                    return;
                }
                dialog.dismiss();
                JsonObject jsonParams = new JsonObject();
                jsonParams.addProperty("true_name", editText.getText().toString().trim());
                saveProfileField(jsonParams.toString(), binding.text9, editText.getText().toString().trim());
            }
        }, R.id.confirm);
        dialog.show();
        EditText editText = (EditText) dialog.getView(R.id.editText);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the picture selector's request code is handled; other
        // results are ignored.
        if (resultCode == RESULT_OK) {
            // 头像图片选择结果
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                if (result.size() > 0) {
                    // Uses the first selected item, preferring its real path and falling back to
                    // the cropped path when the real path is empty.
                    String path = TextUtils.isEmpty(result.get(0).getRealPath()) ?
                            result.get(0).getCutPath() : result.get(0).getRealPath();
                    uploadAvatar(path);
                }
            }
        }
    }

    /**
     * The file is sent as a multipart part named "files" carrying the file's own name. Exceptions
     * thrown while building or subscribing are caught here and shown as an upload failure toast.
     */
    public final void uploadAvatar(String path) {
        try {
            File file = new File(path);
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            //将RequestBody和文件名封装进MultipartBody.Part中
            MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), requestFile);
            ApiService apiService = RetrofitClient.getBaseApi();
            apiService.uploadInsectImage(part)
                    .compose(RxUtils.transformerFor(this))
                    .compose(RxUtils.parseResponse())
                    .subscribe(new ApiObserver<ImageSpotBean>() {
                        @Override
                        public void onSuccess(ImageSpotBean data) {
                            // The new image is shown as soon as the upload returns, before the
                            // profile save that stores its URL has finished.
                            Glide.with(UserSettingActivity.this).load(data.getImage_url()).into(binding.avatarImage);
                            JsonObject jsonParams = new JsonObject();
                            jsonParams.addProperty("photo", data.getImage_url());
                            // Null label and text mean saveProfileField only shows the success
                            // toast and changes no label for the photo.
                            saveProfileField(jsonParams.toString(), null, null);
                        }

                    });
        } catch (Exception e) {
            ToastUtils.showShort(getString(R.string.upload_failed));
        }
    }

    /**
     * Sends one edit as a JSON string; on success it shows a toast and, when textView is not null,
     * sets it to content. Failures go to ApiObserver, so the label keeps its old text.
     */
    public final void saveProfileField(String body, TextView textView, String content) {
        ((ApiService) RetrofitClient.getBaseApi())
                .editUserInfo(body)
                .compose(RxUtils.transformerFor(this))
                .compose(RxUtils.parseResponse())
                .subscribe(new ApiObserver<Object>(this) {
                    @Override
                    public void onSuccess(Object data) {
                        ToastUtils.showShort(getString(R.string.edit_success));
                        if (null != textView) {
                            textView.setText(content);
                        }

                    }
                });
    }

    /**
     * Both arguments are digests from showPasswordDialog, and oldPassword is the empty string when
     * the user had no password yet.
     */
    public final void savePassword(String oldPassword, String passwd) {
        ((ApiService) RetrofitClient.getBaseApi()).changePassword(oldPassword, passwd)
                .compose(RxUtils.transformerFor(this))
                .compose(RxUtils.parseResponse())
                .subscribe(new ApiObserver<Object>(this) {
                    @Override
                    public void onSuccess(Object data) {
                        // The dialog has already closed, so this toast is the only sign that the
                        // change went through.
                        ToastUtils.showShort(getString(R.string.edit_success));
                        // The next password dialog on this screen asks for the old password.
                        userInfo.setHavePwd(true);
                    }
                });
    }


}
