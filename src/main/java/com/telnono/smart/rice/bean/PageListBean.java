/*
 * One page of a paged result. It holds the items of type T, the total row count across all pages
 * and a flag for whether this is the last page.
 */
package com.telnono.smart.rice.bean;

import java.util.List;

public class PageListBean<T> {

    private int totalRow;
    private boolean lastPage;
    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public int getTotalRow() {
        return totalRow;
    }

    public boolean isLastPage() {
        return lastPage;
    }
}
