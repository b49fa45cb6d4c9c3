/*
 * Mutable holder of a category id, a keyword string and an int currentPos, each set separately
 * through its own setter.
 */
package com.bramerix.cbn4android.bean;

public class EInsertNextVideo {
    private String categoryId;
    /**
     * currentPos starts at 0 on a new instance, so an unset position cannot be told apart from an
     * explicit 0.
     */
    private int currentPos;
    private String keywords;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public int getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
