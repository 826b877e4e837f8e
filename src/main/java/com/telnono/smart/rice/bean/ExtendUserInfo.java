/*
 * Extended account details carried inside LoginBean: id, mobile number, user level, real name,
 * area id and the current user type.
 */
package com.telnono.smart.rice.bean;

public class ExtendUserInfo {

    private int id;
    private String mobile;
    private int userLevel;
    private String trueName;
    /**
     * The area id is a String while the other ids are ints, so it keeps any leading zeros or
     * non-numeric text.
     */
    private String areaId;
    private int current_user_type;

    public String getAreaId() {
        return areaId;
    }

    public int getCurrent_user_type() {
        return current_user_type;
    }

    public int getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTrueName() {
        return trueName;
    }

    public int getUserLevel() {
        return userLevel;
    }
}
