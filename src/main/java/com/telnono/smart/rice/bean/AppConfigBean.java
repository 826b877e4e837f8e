/*
 * Read-only configuration holder. Banner and header are plain string lists, hot holds MenuBean
 * entries and scene holds SceneBean entries. Any list that is never filled reads as null.
 */
package com.telnono.smart.rice.bean;

import java.util.List;

public class AppConfigBean {

    private List<String> banner;
    private List<String> header;
    private List<MenuBean> hot;
    private List<SceneBean> scene;

    public List<String> getBanner() {
        return banner;
    }

    public List<String> getHeader() {
        return header;
    }

    public List<MenuBean> getHot() {
        return hot;
    }

    public List<SceneBean> getScene() {
        return scene;
    }
}
