/*
 * Carries one int status fixed at construction; the instance cannot be changed afterwards.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

public class LivePlayControlBean {
    private int status;

    public LivePlayControlBean(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
