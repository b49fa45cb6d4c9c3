/*
 * The constructor sets only progress; objectId stays null until setObjectId is called.
 */
package com.bramerix.cbn4android.bean.tvplayerstate;

public class TvProgressAmend {
    private String objectId;
    private long progress;

    public TvProgressAmend(long progress) {
        this.progress = progress;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public long getProgress() {
        return progress;
    }
}
