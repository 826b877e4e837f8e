/*
 * Serializable profile of a user whose values are exposed read-only through getters. havePwd is
 * the one field with a setter, so it is the only value other code can change after the object is
 * filled. Being Serializable lets an instance be put into an Intent extra or a Bundle.
 */
package com.telnono.smart.rice.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
    private String address;
    private String areaId;
    private String areaName;
    /**
     * clientLoginState, registerSource, uacId, userType, userId and userLevel are ints, so each
     * reads as 0 when its source never sets it.
     */
    private int clientLoginState;
    private String company;
    private boolean havePwd;
    private String mobile;
    private String nickName;
    private String photo;
    private int registerSource;
    /**
     * Starts at 2 rather than the int default 0, so an instance whose source never sets sex
     * reports 2.
     */
    private int sex = 2;
    private String trueName;
    private int uacId;
    private int userType;
    /**
     * userId is an int here, while User keeps its id as a String; converting between the two beans
     * needs an explicit parse or format.
     */
    private int userId;
    private int userLevel;
    private String userName;

    public String getAddress() {
        return address;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getClientLoginState() {
        return clientLoginState;
    }

    public String getCompany() {
        return company;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoto() {
        return photo;
    }

    public int getRegisterSource() {
        return registerSource;
    }

    public int getSex() {
        return sex;
    }

    public String getTrueName() {
        return trueName;
    }

    public int getUacId() {
        return uacId;
    }

    public int getUserId() {
        return userId;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isHavePwd() {
        return havePwd;
    }

    public void setHavePwd(boolean havePwd) {
        this.havePwd = havePwd;
    }

    public int getUserType() {
        return userType;
    }
}
