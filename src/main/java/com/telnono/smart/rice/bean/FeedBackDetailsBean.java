/*
 * Detail of one feedback exchange. It pairs the user's feedback text and image, with their
 * creation time, against the reply text and image, with a modify time.
 */
package com.telnono.smart.rice.bean;

public class FeedBackDetailsBean  {

    /**
     * Kept as a separate field from create_time, so a reply can carry its own timestamp.
     */
    private String modify_time;
    private String reply_img;
    private String reply_content;
    private String feedback_img;
    private String feedback_content;
    private String create_time;

    public String getCreate_time() {
        return create_time;
    }

    public String getFeedback_content() {
        return feedback_content;
    }

    public String getFeedback_img() {
        return feedback_img;
    }

    public String getModify_time() {
        return modify_time;
    }

    public String getReply_content() {
        return reply_content;
    }

    public String getReply_img() {
        return reply_img;
    }
}
