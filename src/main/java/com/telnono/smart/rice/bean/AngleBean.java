/*
 * Mutable, Serializable pair of an angle and a list of Point values, filled through its setters.
 * Java serialization also needs the list and each Point in it to be serializable.
 */
package com.telnono.smart.rice.bean;

import java.io.Serializable;
import java.util.List;

public class AngleBean implements Serializable {

    private float angle;
    private List<Point> points;

    public float getAngle() {
        return angle;
    }

    public List<Point> getPoints() {
        return points;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setPoints(List<Point> points) {
        this.points = points;
    }

    public static class AnglePoint implements Serializable {
        public float x;
        public float y;
    }

}
