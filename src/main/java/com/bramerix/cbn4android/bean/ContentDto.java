/*
 * Serializable record for one content item. It combines the item's own data (id, title, text,
 * image, video URL and duration, share URL and sources) with its programme, topic and author, the
 * viewing progress, and counters and per-user flags for comments, favourites, follows and praise.
 * Counters and flags have setters, so they can be adjusted in place. Identity fields such as
 * userId, topicId and releaseTime are read-only and keep what was loaded. Every int defaults to 0,
 * and every String or list to null, when absent.
 */
package com.bramerix.cbn4android.bean;

import java.io.Serializable;
import java.util.List;

public class ContentDto implements Serializable {
    private String channelName;
    /**
     * checkStatus can be replaced through setCheckStatus while checkType is read-only; the class
     * keeps no link between the two.
     */
    private int checkStatus;
    private int checkType;
    private int columnId;
    /**
     * commentTotal, favoriteTotal and praiseTotal are plain ints with no bounds checks: the
     * setters accept negatives, and Integer.MAX_VALUE plus one wraps to Integer.MIN_VALUE.
     */
    private int commentTotal;
    private String content;
    private String contentId;
    private String contentImg;
    /**
     * contentType, dataType and resType are separate int codes; only contentType and resType can
     * be changed afterwards.
     */
    private int contentType;
    private int dataType;
    private int favoriteTotal;
    /**
     * isFavorite, isFollow and isPraise are int flags stored apart from their totals; for example,
     * setting isFavorite from 0 to 1 leaves favoriteTotal unchanged, so update both.
     */
    private int isFavorite;
    private int isFollow;
    private int isPraise;
    private String jumpUrl;
    private String keywords;
    private String lunboId;
    private int praiseTotal;
    private String programId;
    private String programName;
    private int qualityLevel;
    /**
     * releaseTime is a String, so sorting by it follows text order unless it is parsed first.
     */
    private String releaseTime;
    private int resType;
    private int sectionId;
    private int sectionNum;
    private String shareUrl;
    private int source;
    /**
     * srcList holds the very list passed to setSrcList, not a copy, so later changes to that list
     * show up here, and getSrcList exposes it for editing.
     */
    private List<OtherSrcDto> srcList;
    private String title;
    private String topicId;
    private String topicName;
    private String userId;
    private String userImg;
    private String userName;
    private int userType;
    /**
     * videoTime, viewTime and viewPercent are ints. viewPercent has no setter and is not computed
     * from the other two, so viewTime 30 with videoTime 120 leaves it at whatever was loaded, not
     * 25.
     */
    private int videoTime;
    private String videoUrl;
    private int viewPercent;
    private int viewTime;

    public String getChannelName() {
        return channelName;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public int getCheckType() {
        return checkType;
    }

    public int getColumnId() {
        return columnId;
    }

    public int getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(int commentTotal) {
        this.commentTotal = commentTotal;
    }

    public String getContent() {
        return content;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentImg() {
        return contentImg;
    }

    public void setContentImg(String contentImg) {
        this.contentImg = contentImg;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getDataType() {
        return dataType;
    }

    public int getFavoriteTotal() {
        return favoriteTotal;
    }

    public void setFavoriteTotal(int favoriteTotal) {
        this.favoriteTotal = favoriteTotal;
    }

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getLunboId() {
        return lunboId;
    }

    public int getPraiseTotal() {
        return praiseTotal;
    }

    public void setPraiseTotal(int praiseTotal) {
        this.praiseTotal = praiseTotal;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public int getQualityLevel() {
        return qualityLevel;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionNum(int sectionNum) {
        this.sectionNum = sectionNum;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getSource() {
        return source;
    }

    public List<OtherSrcDto> getSrcList() {
        return srcList;
    }

    public void setSrcList(List<OtherSrcDto> srcList) {
        this.srcList = srcList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserType() {
        return userType;
    }

    public int getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getViewPercent() {
        return viewPercent;
    }

    public int getViewTime() {
        return viewTime;
    }
}
