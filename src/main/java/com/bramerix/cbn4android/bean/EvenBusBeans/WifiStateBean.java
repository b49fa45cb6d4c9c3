/*
 * Pairs an int state with an int wifi id. The constructor sets both, setters can replace either,
 * and neither value is range-checked.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

/**
 * @Description wifi 状态改变
 */
public class WifiStateBean {
    private int state;
    private int wifiId;

    /**
     * Both parameters are ints, so passing them in swapped order still compiles but stores each
     * value in the wrong field.
     */
    public WifiStateBean(int state, int wifiId) {
        this.state = state;
        this.wifiId = wifiId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getWifiId() {
        return wifiId;
    }

    public void setWifiId(int wifiId) {
        this.wifiId = wifiId;
    }
}
