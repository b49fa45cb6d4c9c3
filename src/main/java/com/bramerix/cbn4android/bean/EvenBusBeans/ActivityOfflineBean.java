/*
 * Carries one int activityId, fixed at construction and read through getActivityId.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

public class ActivityOfflineBean {
    private int activityId;

    public ActivityOfflineBean(int activityId) {
        this.activityId = activityId;
    }

    public int getActivityId() {
        return activityId;
    }
}
