/*
 * Mutable bundle of a URL and a title, three int ids (acId, columnId, groupId), an int resType and
 * an isNotLive string. Every field has a getter and a setter, and the class has only the default
 * constructor, so it is filled one setter at a time.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

public class OpenWebBean {
    /**
     * acId, columnId and groupId are ints, so an id left unset reads 0 and cannot be told apart
     * from a real 0.
     */
    private int acId;
    private int columnId;
    private int groupId;
    /**
     * isNotLive is a String rather than a boolean, and setIsNotLive accepts any text or null.
     */
    private String isNotLive;
    private int resType;
    private String title;
    private String url;

    public int getAcId() {
        return acId;
    }

    public void setAcId(int acId) {
        this.acId = acId;
    }

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getIsNotLive() {
        return isNotLive;
    }

    public void setIsNotLive(String isNotLive) {
        this.isNotLive = isNotLive;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
