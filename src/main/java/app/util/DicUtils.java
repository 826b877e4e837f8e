/*
 * Keeps the dictionary list fetched from the server in a static field and answers lookups against
 * it, and maps module keys to activity class names for NavigationUtils. fetchDicList replaces
 * dicList when a response arrives; until then, or when no group matches, the lookups return an
 * empty string or an empty list. Each lookup finds groups whose value equals the DictType name and
 * then searches that group's items.
 */
package app.util;

import android.text.TextUtils;

import app.network.ApiService;
import app.dict.DictType;
import app.api.RetrofitClient;
import ui.request.ApiObserver;
import app.update.RxUtils;

import com.telnono.smart.rice.bean.DicBean;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class DicUtils {


    /**
     * Shared by all lookups and replaced whole on each successful fetch rather than edited in
     * place.
     */
    public static List<DicBean> dicList = new ArrayList<>();


    // 未登录时跳转登录页
    public static String getTargetClassName(String moduleApp) {
        // An unknown key leaves the empty string, which navigate treats as nothing to open. Each
        // known key maps to the login screen when no TOKEN is stored. A null key throws, since a
        // switch on a String dereferences it.
        String targetClassName = "";
        switch (moduleApp) {
            case "app_gjx_chsb":

                targetClassName = TextUtils.isEmpty(SPUtils.getInstance().getString("TOKEN")) ? "com.telnono.smart.rice.ui.login.LoginActivity" : "com.telnono.smart.rice.ui.intell.PestIdentActivity";
                break;
            case "app_hdjl_zjzx":
                targetClassName = TextUtils.isEmpty(SPUtils.getInstance().getString("TOKEN")) ? "com.telnono.smart.rice.ui.login.LoginActivity" : "com.telnono.smart.rice.ui.home.ExpertListActivity";
                break;
            case "app_gjx_zzjs":
                targetClassName = TextUtils.isEmpty(SPUtils.getInstance().getString("TOKEN")) ? "com.telnono.smart.rice.ui.login.LoginActivity" : "com.telnono.smart.rice.ui.intell.RiceSeedActivity";
                break;
            case "app_gjx_zwjj":
                targetClassName = TextUtils.isEmpty(SPUtils.getInstance().getString("TOKEN")) ? "com.telnono.smart.rice.ui.login.LoginActivity" : "com.telnono.smart.rice.ui.intell.RiceAngleActivity";
                break;
            case "app_gjx_dsxt":
                targetClassName = TextUtils.isEmpty(SPUtils.getInstance().getString("TOKEN")) ? "com.telnono.smart.rice.ui.login.LoginActivity" : "com.telnono.smart.rice.ui.intell.RiceFormActivity";
                break;
        }

        return targetClassName;
    }


    public static void fetchDicList() {
        JsonObject requestParams = new JsonObject();
        // The dictionaries are requested as a JSON string with the language field set to "s".
        requestParams.addProperty("language", "s");
        ((ApiService) RetrofitClient.getBaseApi()).getDicList(requestParams.toString())
                .compose(RxUtils.emptyTransformer())
                .compose(RxUtils.parseResponse())
                .subscribe(new ApiObserver<List<DicBean>>() {
                    @Override
                    public void onSuccess(List<DicBean> data) {
                        // A null result becomes an empty list, so later lookups can iterate
                        // without a null check.
                        dicList = data == null ? new ArrayList<>() : data;
                    }

                });

    }



    /**
     * 获取某个字典中标签对应的value
     */
    public static String getDicValue(DictType dictType, String label) {

        for (int i = 0; i < dicList.size(); i++) {
            DicBean dicBean = dicList.get(i);
            // If the label is not found in a matching group, the scan goes on to later groups with
            // the same name before returning the empty string.
            if (dicBean.getValue().equals(dictType.getName())) {
                for (DicBean item : dicList.get(i).getItems()) {
                    if (TextUtils.equals(label, item.getLabel()))
                        return item.getValue();
                }
            }
        }

        return "";
    }

    /**
     * 筛选获取某个字典中数据
     */
    public static List<DicBean> getDicItems(DictType dictType) {
        for (int i = 0; i < dicList.size(); i++) {
            DicBean dicBean = dicList.get(i);
            // Only the first matching group is returned; a missing group gives a new empty list.
            if (dicBean.getValue().equals(dictType.getName()))
                return dicList.get(i).getItems();
        }
        return new ArrayList<>();
    }

    /**
     * 从字典中获取value对应的Label
     */
    public static String getDicLabel(DictType dictType, int value) {
        for (int i = 0; i < dicList.size(); i++) {
            DicBean dicBean = dicList.get(i);
            if (dicBean.getValue().equals(dictType.getName()))
                for (DicBean item : dicList.get(i).getItems()) {
                    // The int is compared as text, so value 3 matches an item whose value is "3"
                    // but not "03".
                    if (String.valueOf(value).equals(item.getValue()))
                        return item.getLabel();
                }
        }

        return "";
    }
}
