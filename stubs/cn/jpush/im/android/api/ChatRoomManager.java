// Stand-in for JMessage's cn.jpush.im.android.api.ChatRoomManager: entering and leaving chat rooms of the in-memory JMessage service.
package cn.jpush.im.android.api;

import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.LocalServer;
import cn.jpush.im.api.BasicCallback;

public class ChatRoomManager {
    /** Enters the room (made on first entry) and hands back the room's conversation. */
    public static void enterChatRoom(long roomId, RequestCallback<Conversation> callback) {
        int code = LocalServer.enterChatRoom(roomId);
        if (code == LocalServer.SUCCESS) {
            callback.gotResult(code, "Success", LocalServer.chatRoomConversation(roomId, true));
        } else {
            callback.gotResult(code, "enter chat room failed", null);
        }
    }

    public static void leaveChatRoom(long roomId, BasicCallback callback) {
        int code = LocalServer.leaveChatRoom(roomId);
        callback.gotResult(code, code == LocalServer.SUCCESS ? "Success" : "leave chat room failed");
    }
}
