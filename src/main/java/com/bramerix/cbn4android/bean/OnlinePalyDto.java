/*
 * Describes a programme being played: an id, URL and source id as public fields, plus a private
 * name, current time and video length. The two times are strings, so a caller must parse them
 * before doing any arithmetic.
 */
package com.bramerix.cbn4android.bean;

import java.io.Serializable;

public class OnlinePalyDto implements Serializable {
    // The clip screens read these three directly as fields.
    public String programId;
    public String programUrl;
    public String sourceId;
    /**
     * No method here assigns it, so it is null on a new instance.
     */
    private String programName;
    private String curTime;
    private String videoTime;

    public String getProgramUrl() {
        return programUrl;
    }

    public void setProgramUrl(String programUrl) {
        this.programUrl = programUrl;
    }

    /**
     * programId and sourceId have setters here but no getters; the Data subclass in PubConnEntity
     * adds the getters.
     */
    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getProgramName() {
        return programName;
    }

    public String getCurTime() {
        return curTime;
    }

    public void setCurTime(String curTime) {
        this.curTime = curTime;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }
}
