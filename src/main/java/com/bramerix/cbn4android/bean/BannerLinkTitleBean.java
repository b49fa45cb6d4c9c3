/*
 * Read-only image, link and title strings; with no setters, each field stays null unless filled
 * reflectively.
 */
package com.bramerix.cbn4android.bean;

public class BannerLinkTitleBean {
    private String img;
    private String link;
    private String title;

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }
}
