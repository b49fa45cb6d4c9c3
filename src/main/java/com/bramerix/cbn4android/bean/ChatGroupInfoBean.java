/*
 * Read-only chat group descriptor pairing a string chatRoomId with an int columnGroupId, plus a
 * header image and a title; the fields stay null or 0 unless filled reflectively.
 */
package com.bramerix.cbn4android.bean;

public class ChatGroupInfoBean {
    private String chatRoomId;
    private int columnGroupId;
    private String headImg;
    private String title;

    public String getChatRoomId() {
        return chatRoomId;
    }

    public int getColumnGroupId() {
        return columnGroupId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getTitle() {
        return title;
    }
}
