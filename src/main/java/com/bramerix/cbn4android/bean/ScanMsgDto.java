/*
 * Holds a route string and a nested ParamsBean with a web-view flag, an activity id and a user id;
 * getParams returns null when no params object was set.
 */
package com.bramerix.cbn4android.bean;

public class ScanMsgDto {
    private String route;
    private ParamsBean params;

    public String getRoute() {
        return route;
    }

    public ParamsBean getParams() {
        return params;
    }

    public static class ParamsBean {
        private int enableWebView;
        private int activityId;
        private String userId;

        public int getEnableWebView() {
            return enableWebView;
        }

        public int getActivityId() {
            return activityId;
        }

        public String getUserId() {
            return userId;
        }
    }
}
