/*
 * Holds one friend request: the requester's id, nickname, icon, alias and request message, plus an
 * int status. Only status has a setter, so it is the one field that can be changed once the others
 * are loaded.
 */
package com.bramerix.cbn4android.bean;

public class AddFriendsMsgBean {
    private String aliasFriend;
    private String friendIcon;
    private String friendId;
    private String friendNickname;
    private String reqMsg;
    private int status;

    public String getAliasFriend() {
        return aliasFriend;
    }

    public String getFriendIcon() {
        return friendIcon;
    }

    public String getFriendId() {
        return friendId;
    }

    public String getFriendNickname() {
        return friendNickname;
    }

    public String getReqMsg() {
        return reqMsg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
