package com.bramerix.cbn4android.bean.tvplayerstate;

/**
 * The TV player's buffering report. state follows the TV's player: 0 playing, 1 paused.
 */
public class TvPlayerBuffering {
    private String objectId;
    private int state;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isPlaying() {
        return state == 0;
    }

    public boolean isPaused() {
        return state == 1;
    }
}
