/*
 * Plain holder for one device entry with address, name, url, userId, msg, deviceFrom and a connect
 * flag. It has no setters, so its fields are filled by writing them directly, as the Gson in
 * GsonUtil does; one made with new holds nulls and false.
 */
package com.bramerix.baselibrary.baseBean;

public class LanBean {
    private String deviceAddress;
    private String deviceFrom;
    private String deviceName;
    private String deviceUrl;
    private String msg;
    private String userId;
    private boolean connect;

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public String getDeviceFrom() {
        return deviceFrom;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceUrl() {
        return deviceUrl;
    }

    public String getMsg() {
        return msg;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isConnect() {
        return connect;
    }
}
