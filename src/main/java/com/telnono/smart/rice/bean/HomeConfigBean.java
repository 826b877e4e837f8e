/*
 * Home page configuration: one background entry, lists of banner, scene and recommend entries, and
 * a list of information articles.
 */
package com.telnono.smart.rice.bean;

import java.util.List;

public class HomeConfigBean {

    /**
     * A single entry, unlike the lists below. It is null when nothing fills it.
     */
    private HomeBackgroundBean background;
    private List<HomeBackgroundBean> banner;
    private List<HomeBackgroundBean> scene;
    private List<HomeBackgroundBean> recommend;
    private List<ConsultBean> information;

    public HomeBackgroundBean getBackground() {
        return background;
    }

    public List<HomeBackgroundBean> getBanner() {
        return banner;
    }

    public List<ConsultBean> getInformation() {
        return information;
    }

    public List<HomeBackgroundBean> getRecommend() {
        return recommend;
    }

    public List<HomeBackgroundBean> getScene() {
        return scene;
    }
}
