/*
 * Mutable system message naming an inviter and an invitee by id and name, with a banned state, a
 * banned time and an int type. Each field has a setter, so an instance is built from the default
 * constructor one field at a time.
 */
package com.bramerix.cbn4android.bean;

public class ForbiddenSystemMsgBean {
    /**
     * bannedState and bannedTime are Strings, so a time must be parsed before it is compared; as
     * text, "9" sorts after "10".
     */
    private String bannedState;
    private String bannedTime;
    private String inviteeId;
    private String inviteeName;
    private String inviterId;
    private String inviterName;
    /**
     * type is an int that defaults to 0, so an unset type equals an explicit 0.
     */
    private int type;

    public String getBannedState() {
        return bannedState;
    }

    public void setBannedState(String bannedState) {
        this.bannedState = bannedState;
    }

    public String getBannedTime() {
        return bannedTime;
    }

    public void setBannedTime(String bannedTime) {
        this.bannedTime = bannedTime;
    }

    public String getInviteeId() {
        return inviteeId;
    }

    public void setInviteeId(String inviteeId) {
        this.inviteeId = inviteeId;
    }

    public String getInviteeName() {
        return inviteeName;
    }

    public void setInviteeName(String inviteeName) {
        this.inviteeName = inviteeName;
    }

    public String getInviterId() {
        return inviterId;
    }

    public void setInviterId(String inviterId) {
        this.inviterId = inviterId;
    }

    public void setInviterName(String inviterName) {
        this.inviterName = inviterName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
