/*
 * Pairs a list of icon strings with one page of ConsultBean items. The page is wrapped in
 * PageListBean, which adds the total row count and the last-page flag.
 */
package com.telnono.smart.rice.bean;

import java.util.List;

public class ConsultListBean {

    private List<String> icoList;
    private PageListBean<ConsultBean> information;

    public List<String> getIcoList() {
        return icoList;
    }

    public PageListBean<ConsultBean> getInformation() {
        return information;
    }
}
