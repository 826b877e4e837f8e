/*
 * Shared holder for home-page entries: images with description, link and type, menu icon, name,
 * code and URL, a permission flag and a finish flag. HomeConfigBean uses this one type for its
 * background, banner, scene and recommend items.
 */
package com.telnono.smart.rice.bean;

import com.google.gson.annotations.SerializedName;

public class HomeBackgroundBean {

    private String img_path;
    private String img_desc;
    private int user_type;
    private String create_time;
    private int is_finish;
    private String img_href;
    private int img_type;

    /**
     * Gson fills this from menuIcon or menu_icon, so both key styles map here. menuName and
     * menuUrl below work the same way.
     */
    @SerializedName(value = "menuIcon",alternate = {"menu_icon"})
    private String menuIcon;

    public String getMenuIcon() {
        return menuIcon;
    }

    @SerializedName(value = "menuName",alternate = {"menu_name"})
    private String menuName;
    /**
     * Unlike its neighbours, this field has no alternate key, so under default naming only a key
     * spelled menuCode fills it.
     */
    private String menuCode;

    /**
     * The getter names use underscores while the fields use camelCase. Code calls getMenu_code,
     * getMenu_name and getMenu_url, not the field names.
     */
    public String getMenu_code() {
        return menuCode;
    }

    public String getMenu_name() {
        return menuName;
    }

    @SerializedName(value = "menuUrl",alternate = {"menu_url"})
    private String menuUrl;

    /**
     * A primitive boolean, so it reads false whenever the input leaves it out.
     */
    private boolean permission;

    public boolean isPermission() {
        return permission;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getImg_desc() {
        return img_desc;
    }

    public String getImg_href() {
        return img_href;
    }

    public String getImg_path() {
        return img_path;
    }

    public int getImg_type() {
        return img_type;
    }

    public int getIs_finish() {
        return is_finish;
    }

    public String getMenu_url() {
        return menuUrl;
    }

    public int getUser_type() {
        return user_type;
    }
}
