/*
 * One track entry: content text, a ContentDto, a CommentDto.ReplayBean reply, a long time, an int
 * type and a user name. All are read-only, so data and replay stay null when they were never
 * supplied.
 */
package com.bramerix.cbn4android.bean;

public class TrackDto {
    private String content;
    private ContentDto data;
    private CommentDto.ReplayBean replay;
    private long time;
    private int type;
    private String userName;

    public String getContent() {
        return content;
    }

    public ContentDto getData() {
        return data;
    }

    public CommentDto.ReplayBean getReplay() {
        return replay;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }
}
