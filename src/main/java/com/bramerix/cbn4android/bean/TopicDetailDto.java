/*
 * Describes one topic with discussion and fan counts, an image, an intro, a share URL, a title and
 * an id; it is Serializable.
 */
package com.bramerix.cbn4android.bean;

import java.io.Serializable;

public class TopicDetailDto implements Serializable {
    private int discussTotal;
    private int fansTotal;
    private String img;
    private String introduction;
    private int isAttention;
    private String shareUrl;
    private String title;
    private String topicId;

    public int getDiscussTotal() {
        return discussTotal;
    }

    public int getFansTotal() {
        return fansTotal;
    }

    /**
     * fansTotal and isAttention are the only fields with setters. Setting one leaves the other as
     * it was, so a caller that wants both changed must set each.
     */
    public void setFansTotal(int fansTotal) {
        this.fansTotal = fansTotal;
    }

    public String getImg() {
        return img;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicId() {
        return topicId;
    }
}
