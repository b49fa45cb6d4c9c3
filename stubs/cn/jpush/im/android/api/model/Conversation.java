// Stand-in for JMessage's cn.jpush.im.android.api.model.Conversation (a chat-room conversation of the logged-in user, kept in memory).
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.TextContent;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final String owner;
    private final long roomId;
    private final List<Message> messages = new ArrayList<>();

    Conversation(String owner, long roomId) {
        this.owner = owner;
        this.roomId = roomId;
    }

    /** The logged-in user's conversation of this room, made if it isn't there; null when nobody is logged in. */
    public static Conversation createChatRoomConversation(long roomId) {
        return LocalServer.chatRoomConversation(roomId, true);
    }

    public Message createSendTextMessage(String text) {
        return new Message(owner, null, roomId, new TextContent(text));
    }

    synchronized void add(Message message) {
        messages.add(message);
    }
}
