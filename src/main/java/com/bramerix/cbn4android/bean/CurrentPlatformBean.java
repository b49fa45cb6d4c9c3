/*
 * Platform entry fixed at construction: the four-argument constructor sets every field and no
 * setters exist, so a different platform needs a new instance.
 */
package com.bramerix.cbn4android.bean;

public class CurrentPlatformBean {
    private int checkType;
    private String logo;
    private String title;
    private int columnId;

    public CurrentPlatformBean(int checkType, String logo, String title, int columnId) {
        this.checkType = checkType;
        this.logo = logo;
        this.title = title;
        this.columnId = columnId;
    }

    public int getCheckType() {
        return checkType;
    }

    public String getTitle() {
        return title;
    }

    public int getColumnId() {
        return columnId;
    }
}
