/*
 * Builds a HashMap holding a video-play record under the keys "type", "uId", "time" and
 * "contentName". The Builder collects the values, and build() hands them to the private
 * constructor, which puts them into the map. An unset string goes in as null and an unset time as
 * 0.
 */
package com.bramerix.cbn4android.statistics;

import java.util.HashMap;

/**
 * 播放视频事件
 */

public class PlayVideoTimeMap extends HashMap {
    private String type;
    private String uId;
    private int time;
    private String contentName;
    private PlayVideoTimeMap(Builder builder){
    put("type",builder.type);
    put("uId",builder.uId);
    // time is boxed to an Integer, so this map holds both String and Integer values.
    put("time",builder.time);
    put("contentName",builder.contentName);
    }
    public static final class Builder {
        private String type;
        private String uId;
        private int time;
        private String contentName;
        public Builder() {
        }

        public Builder type(String val) {
            type = val;
            return this;
        }

        public Builder uId(String val) {
            uId = val;
            return this;
        }

        public Builder time(int val) {
            time = val;
            return this;
        }

        public Builder contentName(String val) {
            contentName = val;
            return this;
        }

        public PlayVideoTimeMap build() {
            return new PlayVideoTimeMap(this);
        }
    }
}
