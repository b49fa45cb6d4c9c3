/*
 * Plain holder for one local statistics record: an event type, the sT and eT integers, system,
 * device, channel and user strings, and an untyped event payload. Fields start at zero or null,
 * and each getter returns the value last set, with no checks.
 */
package com.bramerix.cbn4android.localStatistics;

public class EventType {
    private int type;//事件类型
    private int sT;//时间戳
    private int eT;//事件时长
    private String sV;//android 操作系统版本
    private String dM;//设备型号
    private String ch;//渠道
    private String uId;//用户id
    /**
     * Typed as Object so any payload fits, which means callers must cast what getEvent returns.
     */
    private Object event;//事件

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getsT() {
        return sT;
    }

    public void setsT(int sT) {
        this.sT = sT;
    }

    public int geteT() {
        return eT;
    }

    public void seteT(int eT) {
        this.eT = eT;
    }

    public String getsV() {
        return sV;
    }

    public void setsV(String sV) {
        this.sV = sV;
    }

    public String getdM() {
        return dM;
    }

    public void setdM(String dM) {
        this.dM = dM;
    }

    public String getCh() {
        return ch;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public Object getEvent() {
        return event;
    }

    public void setEvent(Object event) {
        this.event = event;
    }
}
