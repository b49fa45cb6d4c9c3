/*
 * One other source for a programme, with a channel id, icon, title and URL; it is Serializable, so
 * it can be written out inside MovieDetailDto's srcList.
 */
package com.bramerix.cbn4android.bean;

import java.io.Serializable;

public class OtherSrcDto implements Serializable {
    private int channelId;
    private String icon;
    private String title;
    private String url;

    public int getChannelId() {
        return channelId;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
