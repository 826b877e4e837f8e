package com.telnono.smart.rice.bean;

import java.util.Objects;

/**
 * A breed name stored under BREED_NAME, with the grain count given to it. Equal by name only, so
 * a selection survives a count change.
 */
public class CropBean {

    private String name;
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CropBean && Objects.equals(name, ((CropBean) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }
}
