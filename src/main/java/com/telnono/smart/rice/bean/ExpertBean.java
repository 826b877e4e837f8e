/*
 * Read-only expert profile: ids, title, description, type, image, real name, company and the
 * number of people served. It is Serializable so a whole profile can be handed on as one object.
 */
package com.telnono.smart.rice.bean;

import java.io.Serializable;

public class ExpertBean implements Serializable {

    /**
     * The expert id and user_id are separate ints, so the same person has two distinct
     * identifiers.
     */
    private int expert_id;
    private int user_id;
    private String expert_title;
    private String expert_desc;
    private String expert_type;
    private String expert_img;
    private String true_name;
    /**
     * The only field with a default value. When nothing overwrites it, getCompany returns an empty
     * string rather than null, so display code can use it without a null check.
     */
    private String company = "";
    private int served_people_num;

    public String getCompany() {
        return company;
    }

    public String getExpert_desc() {
        return expert_desc;
    }

    public int getExpert_id() {
        return expert_id;
    }

    public String getExpert_img() {
        return expert_img;
    }

    public String getExpert_title() {
        return expert_title;
    }

    public String getExpert_type() {
        return expert_type;
    }

    public int getServed_people_num() {
        return served_people_num;
    }

    public String getTrue_name() {
        return true_name;
    }

    public int getUser_id() {
        return user_id;
    }
}
