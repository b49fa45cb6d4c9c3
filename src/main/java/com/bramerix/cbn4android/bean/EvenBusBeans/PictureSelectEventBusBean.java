/*
 * Carries an optional adminId string, which has no setter.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

public class PictureSelectEventBusBean {
    private String adminId;

    /**
     * The no-argument form leaves adminId null.
     */
    public PictureSelectEventBusBean() {
    }

    public PictureSelectEventBusBean(String adminId) {
        this.adminId = adminId;
    }

    public String getAdminId() {
        return adminId;
    }
}
