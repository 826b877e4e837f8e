/*
 * Plain data holder for one user record read from JSON by Gson. The SerializedName annotations tie
 * snake_case keys such as create_time and user_level to camel-case fields, and each field has a
 * plain getter and setter with no checks or conversion. Timestamps stay as strings, so any date
 * parsing is left to callers.
 */
package com.telnono.smart.rice.bean;

import com.google.gson.annotations.SerializedName;

public class User {
    private String address;
    /**
     * Gson fills this field from the JSON key create_time; modify_time, user_level and user_name
     * below are mapped the same way.
     */
    @SerializedName("create_time")
    private String createTime;
    /**
     * del and mgr are primitives, so a payload without these keys yields false rather than null.
     */
    private boolean del;
    private String id;
    private String index;
    private boolean mgr;
    private String mobile;
    @SerializedName("modify_time")
    private String modifyTime;
    private String token;
    /**
     * When reading, both true_name and trueName are accepted; when writing, Gson emits only
     * true_name.
     */
    @SerializedName(value = "true_name",alternate = {"trueName"})
    private String trueName;
    private String unit;
    @SerializedName("user_level")
    private int userLevel;
    @SerializedName("user_name")
    private String userName;

    public String getAddress() {
        return this.address;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getId() {
        return this.id;
    }

    public String getIndex() {
        return this.index;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getModifyTime() {
        return this.modifyTime;
    }

    public String getToken() {
        return this.token;
    }

    public String getTrueName() {
        return this.trueName;
    }

    public String getUnit() {
        return this.unit;
    }

    public int getUserLevel() {
        return this.userLevel;
    }

    public String getUserName() {
        return this.userName;
    }

    public boolean isDel() {
        return this.del;
    }

    public boolean isMgr() {
        return this.mgr;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDel(boolean del) {
        this.del = del;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setMgr(boolean mgr) {
        this.mgr = mgr;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
