/*
 * Data holder for one activity entry: a flag saying whether an activity exists, plus its URL and
 * title, each read and written through plain getters and setters.
 */
package com.bramerix.cbn4android.bean;

public class ActivitysDetaDto {

    private boolean hasActivity;
    private String activityUrl;
    private String activityTitle;

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public boolean isHasActivity() {
        return hasActivity;
    }

    public void setHasActivity(boolean hasActivity) {
        this.hasActivity = hasActivity;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }
}
