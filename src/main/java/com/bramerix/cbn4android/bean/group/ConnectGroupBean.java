/*
 * Describes one group: ids, a tag, a member count and member list, admin and level values, a
 * notice, the owner id, share url, signature, status and title. headImg, noticeObj, ownAlias,
 * ownIsShielding, signature and title have setters, so those can be updated in place after loading
 * while the rest stay as filled.
 */
package com.bramerix.cbn4android.bean.group;

import com.bramerix.cbn4android.bean.GroupNoticeBean;
import com.bramerix.cbn4android.bean.RoomInfoDto;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also writes its RoomInfoDto, GroupNoticeBean and GroupUserBean
 * values. Any of them that is non-null must be Serializable, or the write fails with
 * NotSerializableException.
 */
public class ConnectGroupBean implements Serializable {
    private int chatId;
    private RoomInfoDto chatObj;
    private int columnGroupId;
    private int columnId;
    private int groupTag;
    /**
     * groupUserNum is stored separately from groupUsers. Nothing here keeps it equal to the list's
     * size, and the list may be null.
     */
    private int groupUserNum;
    private List<GroupUserBean> groupUsers;
    private String headImg;
    private int isAdmin;
    private int level;
    private GroupNoticeBean noticeObj;
    private String ownAlias;
    private int ownIsShielding;
    private String roomOwnerId;
    private String shareUrl;
    private String signature;
    private int status;
    private String title;

    public int getChatId() {
        return chatId;
    }

    public RoomInfoDto getChatObj() {
        return chatObj;
    }

    public int getColumnGroupId() {
        return columnGroupId;
    }

    public int getColumnId() {
        return columnId;
    }

    public int getGroupTag() {
        return groupTag;
    }

    public int getGroupUserNum() {
        return groupUserNum;
    }

    public List<GroupUserBean> getGroupUsers() {
        return groupUsers;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public int getLevel() {
        return level;
    }

    public GroupNoticeBean getNoticeObj() {
        return noticeObj;
    }

    public void setNoticeObj(GroupNoticeBean noticeObj) {
        this.noticeObj = noticeObj;
    }

    public String getOwnAlias() {
        return ownAlias;
    }

    public void setOwnAlias(String ownAlias) {
        this.ownAlias = ownAlias;
    }

    public int getOwnIsShielding() {
        return ownIsShielding;
    }

    public void setOwnIsShielding(int ownIsShielding) {
        this.ownIsShielding = ownIsShielding;
    }

    public String getRoomOwnerId() {
        return roomOwnerId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
