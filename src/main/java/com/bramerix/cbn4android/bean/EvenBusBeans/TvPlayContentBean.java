/*
 * Pairs a string id, oId, with an int type, cType. The constructor sets both, and setters can
 * replace them. Neither is validated, so a null oId is stored and returned unchanged.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

/**
 * @Description tv视频通信实体类
 */
public class TvPlayContentBean {
    private String oId;
    private int cType;

    public TvPlayContentBean(String oId, int cType) {
        this.oId = oId;
        this.cType = cType;
    }

    public String getoId() {
        return oId;
    }

    public void setoId(String oId) {
        this.oId = oId;
    }

    public int getcType() {
        return cType;
    }

    public void setcType(int cType) {
        this.cType = cType;
    }
}
