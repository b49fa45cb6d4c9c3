/*
 * Describes a live item by channel, live ID and name, resource type and start time, all read-only.
 * Only showTitle has a setter, so callers can toggle it after the object exists.
 */
package com.bramerix.cbn4android.bean.my;

public class AppointmentBean {
    private String channelName;
    private int liveId;
    private String liveName;
    private int resType;
    private long startTime;
    private boolean showTitle;

    public String getChannelName() {
        return channelName;
    }

    public int getLiveId() {
        return liveId;
    }

    public String getLiveName() {
        return liveName;
    }

    public int getResType() {
        return resType;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }
}
