/*
 * Read-only poster record with long endTime and fullTime fields. The exception is isClose, the
 * only field with a setter, so it can be flipped after loading.
 */
package com.bramerix.cbn4android.bean.column;

public class ColumnPosterBean {
    private int columnAdId;
    private long endTime;
    private long fullTime;
    private String img;
    private int isClose;
    private String title;
    private int groupId;

    public int getColumnAdId() {
        return columnAdId;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getFullTime() {
        return fullTime;
    }

    public String getImg() {
        return img;
    }

    public int getIsClose() {
        return isClose;
    }

    public void setIsClose(int isClose) {
        this.isClose = isClose;
    }

    public String getTitle() {
        return title;
    }

    public int getGroupId() {
        return groupId;
    }
}
