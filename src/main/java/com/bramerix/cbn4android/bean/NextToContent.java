/*
 * Holds a URL, a title and two int flags, all read-only; a plain new instance reports null and 0.
 */
package com.bramerix.cbn4android.bean;

public class NextToContent {
    private String url;
    private String title;
    private int hideClose;
    private int isReload;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public int getHideClose() {
        return hideClose;
    }

    public int getIsReload() {
        return isReload;
    }
}
