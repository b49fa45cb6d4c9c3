/*
 * Mutable holder of one ip string, null until setIp is called.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

public class DlnaIpBean {
    private String ip;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
