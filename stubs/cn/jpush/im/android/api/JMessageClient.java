// Stand-in for JMessage's cn.jpush.im.android.api.JMessageClient: login, text messages and event receivers on the in-memory JMessage service.
package cn.jpush.im.android.api;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.LocalServer;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {
    public static void login(String userName, String password, BasicCallback callback) {
        LocalServer.login(userName, password, callback);
    }

    /** A text message from the logged-in user, or null when nobody is logged in or userName is empty. */
    public static Message createSingleTextMessage(String userName, String text) {
        return LocalServer.createSingleTextMessage(userName, text);
    }

    public static void sendMessage(Message message, MessageSendingOptions options) {
        LocalServer.send(message);
    }

    public static void sendMessage(Message message) {
        LocalServer.send(message);
    }

    /** The logged-in user's conversation of the room, or null when there is none. */
    public static Conversation getChatRoomConversation(long roomId) {
        return LocalServer.chatRoomConversation(roomId, false);
    }

    /** The receiver's public onEvent(X) and onEventMainThread(X) methods get the events of type X. */
    public static void registerEventReceiver(Object receiver) {
        LocalServer.registerEventReceiver(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        LocalServer.unRegisterEventReceiver(receiver);
    }
}
