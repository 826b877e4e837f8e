/*
 * Extra payload of a push message: message, title, alias, an enum value and a dictionary key.
 * JPushMessageBean nests it.
 */
package com.telnono.smart.rice.bean;

import com.google.gson.annotations.SerializedName;

public class JPushExtraBean {

    private String msg;
    private String title;
    /**
     * The annotation maps the snake_case key enum_val onto the camelCase field. dic_key below is
     * mapped the same way.
     */
    @SerializedName("enum_val")
    private String enumVal;
    @SerializedName("dic_key")
    private String dicKey;
    private String alias;

    public String getAlias() {
        return alias;
    }

    public String getDicKey() {
        return dicKey;
    }

    public String getEnumVal() {
        return enumVal;
    }

    public String getMsg() {
        return msg;
    }

    public String getTitle() {
        return title;
    }
}
