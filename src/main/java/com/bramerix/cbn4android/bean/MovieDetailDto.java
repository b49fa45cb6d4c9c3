/*
 * Holds the details of one programme: cast, area, intro, names, images, share link, episode and
 * video counts, a year and a list of other sources. Only fansTotal and isAttention can be changed
 * after creation, through their setters. Every other field keeps the value it was given from
 * outside this class, or null and 0 on a plain new instance.
 */
package com.bramerix.cbn4android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so writing it out also writes srcList, which works only if the list object is
 * itself serializable; its OtherSrcDto elements are.
 */
public class MovieDetailDto implements Serializable {
    private String actors;
    private String area;
    private String directors;
    private int fansTotal;
    private String img;
    private String imgBroad;
    private int isAttention;
    private String keywords;
    private String programId;
    private String programIntro;
    private String programName;
    private String programTitle;
    private int setNum;
    private String shareUrl;
    /**
     * May be null; getSrcList returns this stored list, not a copy, so a caller's edits change
     * this object.
     */
    private List<OtherSrcDto> srcList;
    private int updateSetNum;
    private int videoTotal;
    private String writers;
    private String year;

    public String getActors() {
        return actors;
    }

    public String getArea() {
        return area;
    }

    public String getDirectors() {
        return directors;
    }

    public int getFansTotal() {
        return fansTotal;
    }

    public void setFansTotal(int fansTotal) {
        this.fansTotal = fansTotal;
    }

    public String getImg() {
        return img;
    }

    public String getImgBroad() {
        return imgBroad;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getProgramId() {
        return programId;
    }

    public String getProgramIntro() {
        return programIntro;
    }

    public String getProgramName() {
        return programName;
    }

    public String getProgramTitle() {
        return programTitle;
    }

    public int getSetNum() {
        return setNum;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public List<OtherSrcDto> getSrcList() {
        return srcList;
    }

    public int getUpdateSetNum() {
        return updateSetNum;
    }

    public int getVideoTotal() {
        return videoTotal;
    }

    public String getWriters() {
        return writers;
    }

    public String getYear() {
        return year;
    }
}
