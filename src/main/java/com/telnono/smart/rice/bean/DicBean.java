/*
 * Recursive dictionary node. Each DicBean holds a label, a value and an authValue, plus an items
 * list of further DicBean nodes, so trees of any depth map onto it.
 */
package com.telnono.smart.rice.bean;

import java.util.List;

public class DicBean {

    /**
     * A boxed Integer, so a missing id stays null instead of turning into 0.
     */
    private Integer id;
    private String authValue;
    private String value;
    private List<DicBean> items;
    private String label;

    public String getAuthValue() {
        return authValue;
    }

    public Integer getId() {
        return id;
    }

    public List<DicBean> getItems() {
        return items;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
