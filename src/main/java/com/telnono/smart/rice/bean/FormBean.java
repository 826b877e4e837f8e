/*
 * Mutable description of one measured item: a name, a length, a point count and a list of
 * main-axis points. SeedCountBean holds these in its riceInfo list.
 */
package com.telnono.smart.rice.bean;

import java.util.List;

public class FormBean {

    private float length;
    private String name;
    /**
     * Stored on its own. The setters never keep ptNum equal to mainAxisPt's size, so the two can
     * disagree.
     */
    private int ptNum;
    private List<Point> mainAxisPt;

    public float getLength() {
        return length;
    }

    public List<Point> getMainAxisPt() {
        return mainAxisPt;
    }

    public String getName() {
        return name;
    }

    public int getPtNum() {
        return ptNum;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public void setMainAxisPt(List<Point> mainAxisPt) {
        this.mainAxisPt = mainAxisPt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPtNum(int ptNum) {
        this.ptNum = ptNum;
    }

}
