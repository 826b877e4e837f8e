/*
 * One saved collection entry with a title, content and creation time, exposed through getters
 * only.
 */
package com.telnono.smart.rice.bean;

public class CollectList {

    /**
     * The collection id is an int, while content_id beside it is kept as a String, so the two ids
     * need different comparisons.
     */
    private int collection_id;
    private String content_id;
    private String collection_title;
    private String collection_content;
    private String create_time;

    public String getCollection_content() {
        return collection_content;
    }

    public int getCollection_id() {
        return collection_id;
    }

    public String getCollection_title() {
        return collection_title;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getCreate_time() {
        return create_time;
    }
}
