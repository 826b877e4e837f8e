package com.telnono.smart.rice.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable list of InsectListBean identification results.
 */
public class PestIdentBean implements Serializable {

    private List<InsectListBean> identifies;

    /**
     * Named getResult, but it returns the identifies field.
     */
    public List<InsectListBean> getResult() {
        return identifies;
    }
}
