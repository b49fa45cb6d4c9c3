// Stand-in for JMessage's cn.jpush.im.android.api.model.Message (a message to a user or a chat room).
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.api.BasicCallback;

public class Message {
    private final UserInfo fromUser;
    private final String targetUserName;
    private final long targetRoomId;
    private final MessageContent content;
    private BasicCallback onSendCompleteCallback;

    Message(String fromUserName, String targetUserName, long targetRoomId, MessageContent content) {
        this.fromUser = new UserInfo(fromUserName);
        this.targetUserName = targetUserName;
        this.targetRoomId = targetRoomId;
        this.content = content;
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        this.onSendCompleteCallback = callback;
    }

    BasicCallback onSendCompleteCallback() {
        return onSendCompleteCallback;
    }

    public ContentType getContentType() {
        return content.getContentType();
    }

    public MessageContent getContent() {
        return content;
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    /** The receiving user, or null for a chat-room message. */
    String targetUserName() {
        return targetUserName;
    }

    long targetRoomId() {
        return targetRoomId;
    }
}
