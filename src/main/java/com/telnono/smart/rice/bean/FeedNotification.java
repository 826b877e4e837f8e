/*
 * One feedback notification: feedback id and type, content, creation time and an int read flag,
 * all read-only.
 */
package com.telnono.smart.rice.bean;

public class FeedNotification {

    private int feedback_id;
    private String create_time;
    private int is_read;
    private String content;
    private int feedback_type;

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getFeedback_id() {
        return feedback_id;
    }

    public int getFeedback_type() {
        return feedback_type;
    }

    public int getIs_read() {
        return is_read;
    }
}
