/*
 * Carries a logo, title, subtitle and url as read-only strings; with no setters or constructor,
 * their values must be filled from outside the class, for example by reflection.
 */
package com.bramerix.cbn4android.bean;

public class WebShareTypeOneDto {
    private String logo;
    private String subTitle;
    private String title;
    private String url;

    public String getLogo() {
        return logo;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
