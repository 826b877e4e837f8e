/*
 * Result of a login: area code, user name, a single sign-on token and a nested ExtendUserInfo with
 * the account details.
 */
package com.telnono.smart.rice.bean;

public class LoginBean {

    private String areaCode;
    private String userName;
    private ExtendUserInfo extendUserInfo;
    private String ssoToken;

    public String getAreaCode() {
        return areaCode;
    }

    public ExtendUserInfo getExtendUserInfo() {
        return extendUserInfo;
    }

    public String getSsoToken() {
        return ssoToken;
    }

    public String getUserName() {
        return userName;
    }
}
