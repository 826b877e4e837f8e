/*
 * Read-only record of one seed analysis: picture id, creation time, a numeric state with its text
 * description, and a nested SeedCountBean result. It has no setters, so values arrive only by
 * reflection.
 */
package com.telnono.smart.rice.bean;

public class AlgorithmSeedBean {

    /**
     * Left null whenever nothing fills it, so callers must check it before reading counts.
     */
    private SeedCountBean result;
    private String pic_id;
    private String create_time;
    private String state_desc;
    private int state;

    public String getCreate_time() {
        return create_time;
    }

    public String getPic_id() {
        return pic_id;
    }

    public SeedCountBean getResult() {
        return result;
    }

    public int getState() {
        return state;
    }

    public String getState_desc() {
        return state_desc;
    }
}
