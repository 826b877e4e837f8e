/*
 * Splash picture entry: image path, description, link and a link-source setting, all as strings.
 */
package com.telnono.smart.rice.bean;

public class SplashPicBean {

    private String img_href;
    private String img_desc;
    private String img_path;
    /**
     * Stored next to img_href and read alongside it.
     */
    private String href_source_conf;

    public String getHref_source_conf() {
        return href_source_conf;
    }

    public String getImg_desc() {
        return img_desc;
    }

    public String getImg_href() {
        return img_href;
    }

    public String getImg_path() {
        return img_path;
    }
}
