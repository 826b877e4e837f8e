/*
 * Id and display name of one consult category, read-only.
 */
package com.telnono.smart.rice.bean;

public class ConsultTypeBean {

   private int id;
   private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

}
