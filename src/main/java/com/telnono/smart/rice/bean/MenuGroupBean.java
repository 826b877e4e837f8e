/*
 * A named group of menu entries. It holds the group name and a child list of MenuBean.
 */
package com.telnono.smart.rice.bean;

import java.util.List;

public class MenuGroupBean {

    private List<MenuBean> child;
    private String menuName;

    public List<MenuBean> getChild() {
        return child;
    }

    public String getMenuName() {
        return menuName;
    }
}
