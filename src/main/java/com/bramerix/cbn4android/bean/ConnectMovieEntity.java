/*
 * Carries one program's details, a numeric origin flag and sixteen text fields, between Android
 * components as a Parcelable. writeToParcel writes the int and then the strings in a fixed order.
 * The Parcel constructor, which CREATOR calls to rebuild the object on the receiving side, reads
 * them back in that same order. Any field added or moved must change both methods at the same
 * position, or every later value lands in the wrong field.
 */
package com.bramerix.cbn4android.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ConnectMovieEntity implements Parcelable {
    private int from;// 0为短视频；1为投屏
    private String programId;
    private String programName;
    private String programUrl;
    private String imgTall;
    private String imgBroad;
    private String keywords;
    private String directors;
    private String actors;
    private String scriptwriter;
    private String area;
    private String type;
    private String publishAt;
    private String introduction;
    /**
     * curTime and videoTime are strings, so any progress arithmetic needs a parse by the caller.
     */
    private String curTime;
    private String videoTime;
    private String tsNowName;

    /**
     * This is the class's only constructor, and it needs a Parcel, so code outside the package or
     * a subclass gets instances only through CREATOR. The reads must mirror writeToParcel: the int
     * from first, then the strings in the same sequence. For example, dropping the imgTall read
     * would put imgBroad's text into imgTall and shift each later string by one field.
     */
    protected ConnectMovieEntity(Parcel in) {
        from = in.readInt();
        programId = in.readString();
        programName = in.readString();
        programUrl = in.readString();
        imgTall = in.readString();
        imgBroad = in.readString();
        keywords = in.readString();
        directors = in.readString();
        actors = in.readString();
        scriptwriter = in.readString();
        area = in.readString();
        type = in.readString();
        publishAt = in.readString();
        introduction = in.readString();
        curTime = in.readString();
        videoTime = in.readString();
        tsNowName = in.readString();
    }

    /**
     * Android's unparceling calls createFromParcel for a single object and newArray for a typed
     * array; newArray returns an array of nulls of the requested size.
     */
    public static final Creator<ConnectMovieEntity> CREATOR = new Creator<ConnectMovieEntity>() {
        @Override
        public ConnectMovieEntity createFromParcel(Parcel in) {
            return new ConnectMovieEntity(in);
        }

        @Override
        public ConnectMovieEntity[] newArray(int size) {
            return new ConnectMovieEntity[size];
        }
    };

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getImgTall() {
        return imgTall;
    }

    public void setImgTall(String imgTall) {
        this.imgTall = imgTall;
    }

    public String getImgBroad() {
        return imgBroad;
    }

    public void setImgBroad(String imgBroad) {
        this.imgBroad = imgBroad;
    }

    public void setTsNowName(String tsNowName) {
        this.tsNowName = tsNowName;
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

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getProgramUrl() {
        return programUrl;
    }

    public void setProgramUrl(String programUrl) {
        this.programUrl = programUrl;
    }

    public String getDirectors() {
        return directors;
    }

    public void setDirectors(String directors) {
        this.directors = directors;
    }

    public String getScriptwriter() {
        return scriptwriter;
    }

    public void setScriptwriter(String scriptwriter) {
        this.scriptwriter = scriptwriter;
    }

    public String getActors() {
        return actors;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPublishAt() {
        return publishAt;
    }

    public void setPublishAt(String publishAt) {
        this.publishAt = publishAt;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getCurTime() {
        return curTime;
    }

    public void setCurTime(String curTime) {
        this.curTime = curTime;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getTsNowName() {
        return tsNowName;
    }

    /**
     * Returns 0 because the parcel holds only an int and strings, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(from);
        parcel.writeString(programId);
        parcel.writeString(programName);
        parcel.writeString(programUrl);
        parcel.writeString(imgTall);
        parcel.writeString(imgBroad);
        parcel.writeString(keywords);
        parcel.writeString(directors);
        parcel.writeString(actors);
        parcel.writeString(scriptwriter);
        parcel.writeString(area);
        parcel.writeString(type);
        parcel.writeString(publishAt);
        parcel.writeString(introduction);
        parcel.writeString(curTime);
        parcel.writeString(videoTime);
        parcel.writeString(tsNowName);
    }
}
