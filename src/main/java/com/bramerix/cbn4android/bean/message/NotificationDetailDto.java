/*
 * Read-only notification detail: content, icon and title strings plus an int sendTime, which reads
 * 0 when never filled.
 */
package com.bramerix.cbn4android.bean.message;

public class NotificationDetailDto {
    private String content;
    private String icon;
    private int sendTime;
    private String title;

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public int getSendTime() {
        return sendTime;
    }

    public String getTitle() {
        return title;
    }
}
