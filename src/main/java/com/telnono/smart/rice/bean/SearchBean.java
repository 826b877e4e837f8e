/*
 * Search results split into two lists: matching articles as ConsultBean and matching menu entries
 * as MenuBean.
 */
package com.telnono.smart.rice.bean;

import java.util.List;

public class SearchBean {

    private List<ConsultBean> contentList;
    private List<MenuBean> menuList;

    public List<ConsultBean> getContentList() {
        return contentList;
    }

    public List<MenuBean> getMenuList() {
        return menuList;
    }
}
