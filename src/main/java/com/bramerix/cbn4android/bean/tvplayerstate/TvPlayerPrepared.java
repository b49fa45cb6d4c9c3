/*
 * Plain data holder for one player status report: an object id plus five int values for duration,
 * volume, state and progress, each with a getter and setter.
 */
package com.bramerix.cbn4android.bean.tvplayerstate;

public class TvPlayerPrepared {

    private String objectId;
    /**
     * All int fields start at 0, and no setter checks volume against totalVolume or progress
     * against totalDuration.
     */
    private int totalDuration;
    private int totalVolume;
    private int volume;
    private int state;
    private int progress;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(int totalDuration) {
        this.totalDuration = totalDuration;
    }

    public int getTotalVolume() {
        return totalVolume;
    }

    public void setTotalVolume(int totalVolume) {
        this.totalVolume = totalVolume;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
