/*
 * Read-only link to a column activity: an ad id, column and column-item ids, a resource type, a
 * title and a URL. Nothing in the class sets them, so a new instance holds 0 and null.
 */
package com.bramerix.cbn4android.bean;

public class WebColumnActivity {
    private int adId;
    private int columnId;
    private int columnItemId;
    private int resType;
    private String title;
    private String url;

    public int getAdId() {
        return adId;
    }

    public int getColumnId() {
        return columnId;
    }

    public int getColumnItemId() {
        return columnItemId;
    }

    public int getResType() {
        return resType;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
