package com.telnono.smart.rice.bean;

/**
 * The reply to an image upload: where the server keeps the picture.
 */
public class ImageSpotBean {

    private String image_url;

    public String getImage_url() {
        return image_url;
    }
}
