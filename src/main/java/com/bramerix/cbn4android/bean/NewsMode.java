/*
 * Carries a content id with a status, a start value and a position. isStart and pos have setters
 * but no getters, so this class can store them but not read them back.
 */
package com.bramerix.cbn4android.bean;

public class NewsMode {
    private String contentId;
    private int status;
    private int isStart;
    private int pos;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setIsStart(int isStart) {
        this.isStart = isStart;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
