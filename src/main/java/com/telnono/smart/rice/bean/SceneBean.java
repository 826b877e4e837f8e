/*
 * One scene card: background, title and description strings, read-only.
 */
package com.telnono.smart.rice.bean;

public class SceneBean {
    private String background;
    private String title;
    private String desc;

    public String getBackground() {
        return background;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }
}
