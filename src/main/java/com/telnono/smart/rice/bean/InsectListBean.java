/*
 * One pest identification result. It carries a confidence score and a record id, plus descriptive
 * text such as feature, habits, host range, control proposals, alias, Latin name, archives, area
 * and image path. PestIdentBean collects these, and the class is Serializable so a result can be
 * passed on whole.
 */
package com.telnono.smart.rice.bean;

import java.io.Serializable;

public class InsectListBean implements Serializable {
    /**
     * A boxed Float, so a missing confidence reads as null rather than 0. Unboxing it into a float
     * without a null check would throw.
     */
    private Float confidence;
    private String name;
    /**
     * The record id and subject type id are primitive ints, so absent values read as 0.
     */
    private int recordId;
    private String feature;
    private String habits;
    private String hostRange;
    private String kernal;
    private String controlProposals;
    private String alias;
    private String latinName;
    private String archives;
    private int subjectTypeId;
    private String area;
    private String imagePath;

    public String getAlias() {
        return alias;
    }

    public String getArchives() {
        return archives;
    }

    public String getArea() {
        return area;
    }

    public Float getConfidence() {
        return confidence;
    }

    public String getControlProposals() {
        return controlProposals;
    }

    public String getFeature() {
        return feature;
    }

    public String getHabits() {
        return habits;
    }

    public String getHostRange() {
        return hostRange;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getKernal() {
        return kernal;
    }

    public String getLatinName() {
        return latinName;
    }

    public String getName() {
        return name;
    }

    public int getRecordId() {
        return recordId;
    }

    public int getSubjectTypeId() {
        return subjectTypeId;
    }
}
