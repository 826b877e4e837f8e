package com.telnono.smart.rice.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A menu of the service groups, the search results and the app config; the same JSON as the
 * menu part of HomeBackgroundBean.
 */
public class MenuBean {

    @SerializedName(value = "menuIcon", alternate = {"menu_icon"})
    private String menuIcon;

    @SerializedName(value = "menuName", alternate = {"menu_name"})
    private String menuName;

    @SerializedName(value = "menuUrl", alternate = {"menu_url"})
    private String menuUrl;

    private boolean permission;

    public String getMenuIcon() {
        return menuIcon;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public boolean isPermission() {
        return permission;
    }
}
