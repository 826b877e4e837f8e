/*
 * A user's planting details: area, plant type, rice type and variety as ints, plus free-text
 * variety detail.
 */
package com.telnono.smart.rice.bean;

public class PlantInfoBean {

    private int plantArea;
    private int plantType;
    private int riceType;
    /**
     * The variety is an int code, and varietyDetail adds free text beside it.
     */
    private int riceVariety;
    private String varietyDetail;

    public int getPlantArea() {
        return plantArea;
    }

    public int getPlantType() {
        return plantType;
    }

    public int getRiceType() {
        return riceType;
    }

    public int getRiceVariety() {
        return riceVariety;
    }

    public String getVarietyDetail() {
        return varietyDetail;
    }
}
