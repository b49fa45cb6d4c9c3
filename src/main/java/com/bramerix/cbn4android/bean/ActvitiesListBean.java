/*
 * Has no setters or constructor: the fields are filled from outside and read only through the
 * getters.
 */
package com.bramerix.cbn4android.bean;

public class ActvitiesListBean {
    private int endTime;
    private String showImg;
    private String title;
    private String url;

    public int getEndTime() {
        return endTime;
    }

    public String getShowImg() {
        return showImg;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
