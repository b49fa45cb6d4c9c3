/*
 * One item in a picture album: IDs, creation time, direction, duration, image and video
 * references, names, title, type and uploader ID, all read-only. albumId is an int here but a
 * String in PictureGroupBean, so comparing the two needs a conversion. createdAt and duration are
 * longs.
 */
package com.bramerix.cbn4android.bean.picture;

public class PictureGroupItemBean {
    private int albumId;
    private int albumItemId;
    private long createdAt;
    private int direction;
    private long duration;
    private String img;
    private String markName;
    private String nickname;
    private String title;
    private int type;
    private String userId;
    private String video;

    public int getAlbumId() {
        return albumId;
    }

    public int getAlbumItemId() {
        return albumItemId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getDirection() {
        return direction;
    }

    public long getDuration() {
        return duration;
    }

    public String getImg() {
        return img;
    }

    public String getMarkName() {
        return markName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getVideo() {
        return video;
    }
}
