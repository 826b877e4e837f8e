/*
 * One seed record in a list: id, count, breed and type names, picture URL, angle, ear length and
 * creation time.
 */
package com.telnono.smart.rice.bean;

public class SeedList {

    /**
     * The angle and ear_length are Strings here, while SeedCountBean stores angle as a float.
     * Numeric use needs parsing, which fails on non-numeric text.
     */
    private String angle;
    private String pic_url;
    private String breed_name;
    private String create_time;
    private int seed_num;
    private int seed_id;
    private String ear_length;
    private String type_name;

    public String getAngle() {
        return angle;
    }

    public String getBreed_name() {
        return breed_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getEar_length() {
        return ear_length;
    }

    public String getPic_url() {
        return pic_url;
    }

    public int getSeed_id() {
        return seed_id;
    }

    public int getSeed_num() {
        return seed_num;
    }

    public String getType_name() {
        return type_name;
    }
}
