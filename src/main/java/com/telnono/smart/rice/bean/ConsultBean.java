/*
 * One information article: category, title, content, share URL, status, icon, creation time and a
 * collected flag. It is Serializable so it can travel whole between components that need that. It
 * also appears in lists such as ConsultListBean, HomeConfigBean and SearchBean.
 */
package com.telnono.smart.rice.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConsultBean implements Serializable {

    private int id;
    /**
     * Gson fills this field from either category_id or categoryId, so both key styles land here.
     * The same applies to create_time below.
     */
    @SerializedName(value = "category_id",alternate = "categoryId")
    private int category_id;
    private String title;
    private String content;
    private String shareUrl;
    private int status;
    @SerializedName(value = "create_time",alternate = "createTime")
    private String create_time;
    private String ico;

    /**
     * An int flag, not a boolean, so callers compare it against a number.
     */
    private int is_collect;
    public int getCategory_id() {
        return category_id;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getIco() {
        return ico;
    }

    public int getId() {
        return id;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }
}
