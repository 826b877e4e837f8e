/*
 * Seed counting result, nested in AlgorithmSeedBean. It holds an angle, image content, a length, a
 * rice count, a seed size, center points, point info and per-item FormBean measurements.
 */
package com.telnono.smart.rice.bean;

import java.io.Serializable;
import java.util.List;

public class SeedCountBean implements Serializable {

    private float angle;
    private String img_content;
    private int len;
    /**
     * The overall count is stored separately. Nothing here ties riceNum to the size of riceInfo or
     * pointInfo.
     */
    private int riceNum;
    private int seed_size;
    /**
     * Both point lists default to null, not empty, when nothing fills them.
     */
    private List<Point> center;
    private List<Point> pointInfo;
    private List<FormBean> riceInfo;


    public float getAngle() {
        return angle;
    }

    public List<Point> getCenter() {
        return center;
    }

    public String getImg_content() {
        return img_content;
    }

    public int getLen() {
        return len;
    }

    public List<Point> getPointInfo() {
        return pointInfo;
    }

    public List<FormBean> getRiceInfo() {
        return riceInfo;
    }

    public int getRiceNum() {
        return riceNum;
    }

    public int getSeed_size() {
        return seed_size;
    }

}
