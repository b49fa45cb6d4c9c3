/*
 * Pairs an ad's playback state code with its object id; the constructor sets both, and each setter
 * can replace one in place.
 */
package com.bramerix.cbn4android.bean.ad;

public class AdStateAndPro {
    // state 广告播放状态
    private int state;
    // 广告uid
    private String objId;

    public AdStateAndPro(int state, String objId) {
        this.state = state;
        this.objId = objId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }
}
