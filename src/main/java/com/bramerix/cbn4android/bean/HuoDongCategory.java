/*
 * Read-only pair of a categoryId string and a title string.
 */
package com.bramerix.cbn4android.bean;

public class HuoDongCategory {
    private String categoryId;
    private String title;

    public String getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }
}
