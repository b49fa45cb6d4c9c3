/*
 * Holds one custom link activity for a column: its name, image and link, display and fullscreen
 * timing, start and end times, close flag and chat group id. Fields are plain accessors except
 * getIsNotLive, which supplies "0" when the value is missing. The class implements Serializable,
 * and every field is a primitive or a String, so the object can be written whole.
 */
package com.bramerix.cbn4android.bean.column;

import android.text.TextUtils;

import java.io.Serializable;

public class UrlActivityBean implements Serializable {

    private int columnCustomLinkId;
    private String name;
    private int fullTime;
    private int showTime;
    private String img;
    private String link;
    private int startTime;
    private int endTime;
    private int isFull;
    private int createdBy;
    private int columnId;
    private int columnItemId;
    private int isClose;
    private String columnName;
    private String isNotLive;
    public String getIsNotLive() {
        // Null or empty comes back as "0"; the stored value keeps whatever was set, so the default
        // exists only on read.
        return TextUtils.isEmpty(isNotLive) ? "0" : isNotLive;
    }

    public void setIsNotLive(String isNotLive) {
        this.isNotLive = isNotLive;
    }
    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public int getIsClose() {
        // An int flag that reads 0 when never set; no mapping of its values is applied here.
        return isClose;
    }

    public void setIsClose(int isClose) {
        this.isClose = isClose;
    }

    /**
     * Declared mid-class, next to its accessors; it defaults to 0 like the other int fields.
     */
    private int groupId ;
    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getColumnCustomLinkId() {
        return columnCustomLinkId;
    }

    public void setColumnCustomLinkId(int columnCustomLinkId) {
        this.columnCustomLinkId = columnCustomLinkId;
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public int getColumnItemId() {
        return columnItemId;
    }

    public void setColumnItemId(int columnItemId) {
        this.columnItemId = columnItemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFullTime() {
        // fullTime, showTime, startTime and endTime are independent ints; no order or range
        // between them is checked here.
        return fullTime;
    }

    public void setFullTime(int fullTime) {
        this.fullTime = fullTime;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getIsFull() {
        // Stored as a raw int flag; callers decide what each value means, and an unset field reads
        // 0.
        return isFull;
    }

    public void setIsFull(int isFull) {
        this.isFull = isFull;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }


}
