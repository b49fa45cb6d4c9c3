/*
 * Describes one live programme entry: channel id, logo and name, programme id and name, start and
 * end times, a start date string, a URL, a cover and a title, and an int isScheduled flag. It
 * implements Serializable, so it can pass through Java serialization. Most fields have setters,
 * but name, endTime and startdate have only getters and keep whatever was loaded.
 */
package com.bramerix.cbn4android.bean;

import java.io.Serializable;

public class AttentionLive implements Serializable {
    private String channelId;
    private String channelLogo;
    private String channelName;
    /**
     * startTime and endTime are ints, capped at 2147483647; a count of seconds since 1970 fits
     * until 2038, but a millisecond count overflows.
     */
    private int endTime;
    /**
     * isScheduled is an int rather than a boolean, and setIsScheduled stores any value without
     * range checks.
     */
    private int isScheduled;
    private String liveProgramId;
    private String name;
    private int startTime;
    private String startdate;
    private String url;
    private String wikiCover;
    private String wikiTitle;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getIsScheduled() {
        return isScheduled;
    }

    public void setIsScheduled(int isScheduled) {
        this.isScheduled = isScheduled;
    }

    public String getLiveProgramId() {
        return liveProgramId;
    }

    public void setLiveProgramId(String liveProgramId) {
        this.liveProgramId = liveProgramId;
    }

    public String getName() {
        return name;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWikiCover() {
        return wikiCover;
    }

    public void setWikiCover(String wikiCover) {
        this.wikiCover = wikiCover;
    }

    public String getWikiTitle() {
        return wikiTitle;
    }

    public void setWikiTitle(String wikiTitle) {
        this.wikiTitle = wikiTitle;
    }
}
