/*
 * Holds a single integer check status, exposed through a plain getter and setter.
 */
package com.bramerix.cbn4android.bean;

public class CashStatusBean {

    private int checkStatus;

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }
}
