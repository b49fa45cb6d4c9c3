/*
 * Describes one column item with ids, texts, image and page urls, and int times and flags. It is
 * Serializable, and every field is a primitive or a String, so it serializes without further
 * requirements. Only three int flags have setters, so those are the parts that can change after
 * the bean is filled.
 */
package com.bramerix.cbn4android.bean.column;

import java.io.Serializable;

public class ColumnListBean implements Serializable {
    private int columnId;
    private int columnItemId;
    private String columnName;
    private String desc;
    /**
     * duration is stored apart from startTime and endTime, and nothing here derives one from the
     * others. A start of 100 and an end of 160 need not come with a duration of 60.
     */
    private int duration;
    private int endTime;
    private String imgBroad;
    private String imgTall;
    private int isColumnItemFavorite;
    private int isControlable;
    /**
     * Unlike the int flags around it, isNotLive is a String, so compare it as text.
     */
    private String isNotLive;
    private int isSchedule;
    private String oamUrl;
    private String shareUrl;
    private int startTime;
    private String title;

    public int getColumnId() {
        return columnId;
    }

    public int getColumnItemId() {
        return columnItemId;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getDesc() {
        return desc;
    }

    public int getDuration() {
        return duration;
    }

    public int getEndTime() {
        return endTime;
    }

    public String getImgBroad() {
        return imgBroad;
    }

    public String getImgTall() {
        return imgTall;
    }

    public int getIsColumnItemFavorite() {
        return isColumnItemFavorite;
    }

    public void setIsColumnItemFavorite(int isColumnItemFavorite) {
        this.isColumnItemFavorite = isColumnItemFavorite;
    }

    public int getIsControlable() {
        return isControlable;
    }

    public void setIsControlable(int isControlable) {
        this.isControlable = isControlable;
    }

    public String getIsNotLive() {
        return isNotLive;
    }

    public int getIsSchedule() {
        return isSchedule;
    }

    public void setIsSchedule(int isSchedule) {
        this.isSchedule = isSchedule;
    }

    public String getOamUrl() {
        return oamUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }
}
