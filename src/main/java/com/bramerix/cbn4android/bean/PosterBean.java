/*
 * Read-only description of one advertised item: ad id and image, link, float and special images,
 * name, price text, provider, title, an int type and a video time.
 */
package com.bramerix.cbn4android.bean;

public class PosterBean {
    private int adId;
    private String adImg;
    private String alink;
    private String floatImg;
    private String name;
    /**
     * price is a string, so comparing or adding prices needs parsing first.
     */
    private String price;
    private String providerName;
    private String specialImg;
    private String title;
    private int type;
    /**
     * An int with no unit set by this class, and 0 unless given a value from outside.
     */
    private int videoTime;

    public int getAdId() {
        return adId;
    }

    public String getAdImg() {
        return adImg;
    }

    public String getAlink() {
        return alink;
    }

    public String getFloatImg() {
        return floatImg;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getSpecialImg() {
        return specialImg;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getVideoTime() {
        return videoTime;
    }
}
