/*
 * Holds just an objectId, settable after construction.
 */
package com.bramerix.cbn4android.bean.tvplayerstate;

public class TvPlayerSeekToBean {
    private String objectId;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
