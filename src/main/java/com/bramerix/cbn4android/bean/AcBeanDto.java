/*
 * Serializable, so it can travel in a Bundle or Intent extra. Every field is read-only through a
 * getter except url, which alone has a setter and can be changed after the object is filled.
 */
package com.bramerix.cbn4android.bean;

import java.io.Serializable;

public class AcBeanDto implements Serializable {
    private String activityId;
    private int columnId;
    private String contentType;
    private String isNotLive;
    private String logo;
    private String propsId;
    private int propsType;
    private String subTitle;
    private String title;
    private int type;
    private String url;

    public String getActivityId() {
        return activityId;
    }

    public int getColumnId() {
        return columnId;
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * Held as text, not as a boolean.
     */
    public String getIsNotLive() {
        return isNotLive;
    }

    public String getLogo() {
        return logo;
    }

    public String getPropsId() {
        return propsId;
    }

    public int getPropsType() {
        return propsType;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
