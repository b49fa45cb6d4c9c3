/*
 * Holds one long time value with only a getter, so a new instance reports 0.
 */
package com.bramerix.cbn4android.bean;

public class ServiceTimeBean {
    private long serviceTime;

    public long getServiceTime() {
        return serviceTime;
    }
}
