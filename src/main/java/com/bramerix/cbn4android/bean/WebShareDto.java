/*
 * Holds two image strings that are read through getters; nothing in the class ever assigns them.
 */
package com.bramerix.cbn4android.bean;

public class WebShareDto {
    private String image;
    private String thumbImage;

    public String getImage() {
        return image;
    }

    public String getThumbImage() {
        return thumbImage;
    }
}
