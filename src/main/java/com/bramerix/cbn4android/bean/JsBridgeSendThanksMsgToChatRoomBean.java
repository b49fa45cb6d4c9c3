/*
 * Read-only message record with a text, a nickname and a user id, all Strings that stay null
 * unless filled reflectively.
 */
package com.bramerix.cbn4android.bean;

public class JsBridgeSendThanksMsgToChatRoomBean {
    private String message;
    private String nickname;
    private String userId;

    public String getMessage() {
        return message;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserId() {
        return userId;
    }
}
