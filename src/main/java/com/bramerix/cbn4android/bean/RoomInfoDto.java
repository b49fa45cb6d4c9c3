/*
 * Read-only description of a chat room: several ids, icon, title, nickname, owner, admin, member
 * list, status, total count and share link. Because it is Serializable, writing it out requires
 * the member list and its elements to be serializable too.
 */
package com.bramerix.cbn4android.bean;

import java.io.Serializable;
import java.util.List;

public class RoomInfoDto implements Serializable {
    private String adminUser;
    /**
     * chatId, chatRoomId and jgChatRoomId are three separate ids; none is derived from another
     * here.
     */
    private String chatId;
    private String chatRoomIcon;
    private String chatRoomId;
    private int itemId;
    private String jgChatRoomId;
    /**
     * Typed as plain Object, so a reader must check or cast each element; it is returned as stored
     * and may be null.
     */
    private List<Object> member;
    private String nickname;
    private String roomOwnerId;
    private String shareUrl;
    private int status;
    private String title;
    /**
     * Not computed from member, so it can differ from that list's size.
     */
    private int totalNum;
    private String userId;

    public String getAdminUser() {
        return adminUser;
    }

    public String getChatId() {
        return chatId;
    }

    public String getChatRoomIcon() {
        return chatRoomIcon;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public int getItemId() {
        return itemId;
    }

    public String getJgChatRoomId() {
        return jgChatRoomId;
    }

    public List<Object> getMember() {
        return member;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRoomOwnerId() {
        return roomOwnerId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public String getUserId() {
        return userId;
    }
}
