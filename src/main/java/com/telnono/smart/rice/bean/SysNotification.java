/*
 * One system notification: id, title, content, a check URL, creation time and an int read flag. It
 * is Serializable so a single notification can be passed on whole.
 */
package com.telnono.smart.rice.bean;

import java.io.Serializable;

public class SysNotification implements Serializable {

    private int notification_id;
    private String check_url;
    private String notification_title;
    private String create_time;
    private String notification_content;
    /**
     * An int flag rather than a boolean, so callers compare it against a number.
     */
    private int is_read;

    public String getCheck_url() {
        return check_url;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getIs_read() {
        return is_read;
    }

    public String getNotification_content() {
        return notification_content;
    }

    public int getNotification_id() {
        return notification_id;
    }

    public String getNotification_title() {
        return notification_title;
    }
}
