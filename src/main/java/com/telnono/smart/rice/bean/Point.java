package com.telnono.smart.rice.bean;

import java.io.Serializable;

/**
 * A point of an image analysis result: seed centres (0..1), blade points and grain axes (pixels).
 */
public class Point implements Serializable {

    private float x;
    private float y;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
