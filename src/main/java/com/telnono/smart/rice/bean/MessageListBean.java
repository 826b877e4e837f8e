/*
 * One row of a message list. It carries the fields of both notifications and chats side by side:
 * notification title and content, or chat content with group id, user id, photo and name, plus an
 * unread count and times. list_type tells the rows apart.
 */
package com.telnono.smart.rice.bean;

public class MessageListBean {

    private String create_time;
    private int list_type;
    private String notification_title;
    /**
     * The group id is a String here, while ExpertListBean keeps its group id as an int, so
     * comparing the two needs a conversion.
     */
    private String group_id;
    private String content;
    private String notification_content;
    private int user_id;
    private String photo;
    /**
     * A primitive int count that reads as 0 when absent.
     */
    private int unread;
    private String name;
    private String chat_content;
    private String time;

    public String getChat_content() {
        return chat_content;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getGroup_id() {
        return group_id;
    }

    public int getList_type() {
        return list_type;
    }

    /**
     * The getter is named getNick_name, but it returns the name field.
     */
    public String getNick_name() {
        return name;
    }

    public String getNotification_content() {
        return notification_content;
    }

    public String getNotification_title() {
        return notification_title;
    }

    public String getPhoto() {
        return photo;
    }

    public String getTime() {
        return time;
    }

    public int getUnread() {
        return unread;
    }

    public int getUser_id() {
        return user_id;
    }
}
