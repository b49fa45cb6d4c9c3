/*
 * Holds a nested DataBean whose key is its only value; getData can return null, so check it before
 * reading the key.
 */
package com.bramerix.cbn4android.bean;

public class UpLoadImageDto {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String key;

        public String getKey() {
            return key;
        }
    }
}
