/*
 * A mutable message that names an inviter and an invitee by id and by name, with a remaining count
 * and a type. Every field has a plain getter and setter with no checks.
 */
package com.bramerix.cbn4android.bean;

public class RedPacketSystemMsgBean {
    /**
     * Each side's id and name are separate fields, so setting a new name leaves the id unchanged,
     * and the reverse holds too.
     */
    private String inviteeId;
    private String inviteeName;
    private String inviterId;
    private String inviterName;
    private int remainNum;
    private int type;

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

    public String getInviterName() {
        return inviterName;
    }

    public void setInviterName(String inviterName) {
        this.inviterName = inviterName;
    }

    public int getRemainNum() {
        return remainNum;
    }

    /**
     * Takes any int, so nothing here keeps the count at zero or above.
     */
    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
