/*
 * Wraps a single DetailBean holding vid, sid, a play URL and a current position, all read-only.
 */
package com.bramerix.cbn4android.bean;

public class CibnEntity {
    private DetailBean detail;

    public DetailBean getDetail() {
        return detail;
    }

    /**
     * Static nested, so it can exist without an outer instance; currentPosition is a String, so
     * "125" must be parsed before it can be compared numerically.
     */
    public static class DetailBean {
        private String vid;
        private String sid;
        private String playUrl;
        private String currentPosition;

        public String getVid() {
            return vid;
        }

        public String getSid() {
            return sid;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public String getCurrentPosition() {
            return currentPosition;
        }
    }
}
