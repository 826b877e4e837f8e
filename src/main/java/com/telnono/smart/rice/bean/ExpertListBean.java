/*
 * One chat entry within a group. It holds the group id, the sender's user id and photo, the text
 * content, an image and the creation time, all read-only.
 */
package com.telnono.smart.rice.bean;

public class ExpertListBean  {

    private String create_time;
    private int group_id;
    private String photo;
    private int send_user_id;
    /**
     * The image and the text are separate fields, so an entry may fill either one or both.
     */
    private String chat_img;
    private String chat_content;

    public String getChat_content() {
        return chat_content;
    }

    public String getChat_img() {
        return chat_img;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getGroup_id() {
        return group_id;
    }

    public String getPhoto() {
        return photo;
    }

    public int getSend_user_id() {
        return send_user_id;
    }
}
