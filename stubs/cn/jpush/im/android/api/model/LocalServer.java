// Part of the JMessage stand-in (no such class in the SDK): the in-memory JMessage service that JMessageClient and ChatRoomManager talk to; every account lives in this process and login picks the current one.
package cn.jpush.im.android.api.model;

import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.api.BasicCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocalServer {
    public static final int SUCCESS = 0;
    public static final int NOT_LOGGED_IN = 1001;
    public static final int INVALID_PARAMETER = 1002;
    public static final int NOT_IN_CHAT_ROOM = 1003;
    public static final int WRONG_PASSWORD = 1004;

    /**
     * Unlike JMessage, which keeps accounts, rooms and undelivered messages on its server, all of
     * them live only in these static maps and are gone when the process ends.
     */
    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<Long, Set<String>> roomMembers = new HashMap<>();
    /** User -> room id -> that user's conversation of the room. */
    private static final Map<String, Map<Long, Conversation>> roomConversations = new HashMap<>();
    /** Messages for users that were not logged in here when they arrived, delivered at their login. */
    private static final Map<String, List<Message>> offline = new HashMap<>();
    private static final List<Object> receivers = new CopyOnWriteArrayList<>();
    private static String currentUser;

    private LocalServer() {
    }

    /**
     * Logs in, in place of whoever was logged in; a name's first login sets its password. The
     * messages that arrived while the user was away are delivered after the callback.
     */
    public static void login(String userName, String password, BasicCallback callback) {
        int code = SUCCESS;
        List<Message> arrived = null;
        synchronized (LocalServer.class) {
            String known = passwords.get(userName);
            if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
                code = INVALID_PARAMETER;
            } else if (known != null && !known.equals(password)) {
                code = WRONG_PASSWORD;
            } else {
                // Unlike JMessage, where a name must first be registered with
                // JMessageClient.register before it can log in, an unknown name is accepted here
                // and the password of its first login is kept.
                passwords.put(userName, password);
                currentUser = userName;
                arrived = offline.remove(userName);
            }
        }
        callback.gotResult(code, code == SUCCESS ? "Success" : code == WRONG_PASSWORD ? "wrong password" : "invalid user name or password");
        if (arrived != null) {
            deliver(arrived);
        }
    }

    /** A text message from the logged-in user to userName, or null when either is missing. */
    public static synchronized Message createSingleTextMessage(String userName, String text) {
        if (currentUser == null || userName == null || userName.isEmpty()) {
            return null;
        }
        return new Message(currentUser, userName, 0, new TextContent(text));
    }

    /**
     * Sends a message: a one-to-one message reaches its user, a chat-room message the room's
     * other members; one that is logged in here gets it at once, any other at its next login.
     */
    public static void send(Message message) {
        int code = SUCCESS;
        String description = "Success";
        List<Message> arrived = new ArrayList<>();
        synchronized (LocalServer.class) {
            String sender = message.getFromUser().getUserName();
            List<String> recipients = new ArrayList<>();
            if (!sender.equals(currentUser)) {
                code = NOT_LOGGED_IN;
                description = "user " + sender + " is not logged in";
            } else if (message.targetUserName() != null) {
                if (!message.targetUserName().equals(sender)) {
                    recipients.add(message.targetUserName());
                }
            } else {
                Set<String> members = roomMembers.get(message.targetRoomId());
                if (members == null || !members.contains(sender)) {
                    code = NOT_IN_CHAT_ROOM;
                    description = "not in chat room " + message.targetRoomId();
                } else {
                    recipients.addAll(members);
                    recipients.remove(sender);
                    roomConversation(sender, message.targetRoomId()).add(message);
                }
            }
            for (String recipient : recipients) {
                if (message.targetUserName() == null) {
                    roomConversation(recipient, message.targetRoomId()).add(message);
                }
                if (recipient.equals(currentUser)) {
                    arrived.add(message);
                } else {
                    List<Message> queue = offline.get(recipient);
                    if (queue == null) {
                        queue = new ArrayList<>();
                        offline.put(recipient, queue);
                    }
                    queue.add(message);
                }
            }
        }
        BasicCallback callback = message.onSendCompleteCallback();
        if (callback != null) {
            callback.gotResult(code, description);
        }
        deliver(arrived);
    }

    /** The logged-in user's conversation of a room; made when create is set. */
    public static synchronized Conversation chatRoomConversation(long roomId, boolean create) {
        if (currentUser == null) {
            return null;
        }
        Map<Long, Conversation> conversations = roomConversations.get(currentUser);
        Conversation conversation = conversations == null ? null : conversations.get(roomId);
        if (conversation == null && create) {
            conversation = roomConversation(currentUser, roomId);
        }
        return conversation;
    }

    private static Conversation roomConversation(String user, long roomId) {
        Map<Long, Conversation> conversations = roomConversations.get(user);
        if (conversations == null) {
            conversations = new HashMap<>();
            roomConversations.put(user, conversations);
        }
        Conversation conversation = conversations.get(roomId);
        if (conversation == null) {
            conversation = new Conversation(user, roomId);
            conversations.put(roomId, conversation);
        }
        return conversation;
    }

    public static synchronized int enterChatRoom(long roomId) {
        if (currentUser == null) {
            return NOT_LOGGED_IN;
        }
        Set<String> members = roomMembers.get(roomId);
        // Unlike JMessage, whose chat rooms are made on its server beforehand and cannot be
        // entered before they exist, a room id not known here is made on first entry.
        if (members == null) {
            members = new LinkedHashSet<>();
            roomMembers.put(roomId, members);
        }
        members.add(currentUser);
        roomConversation(currentUser, roomId);
        return SUCCESS;
    }

    public static synchronized int leaveChatRoom(long roomId) {
        if (currentUser == null) {
            return NOT_LOGGED_IN;
        }
        Set<String> members = roomMembers.get(roomId);
        if (members == null || !members.remove(currentUser)) {
            return NOT_IN_CHAT_ROOM;
        }
        return SUCCESS;
    }

    public static void registerEventReceiver(Object receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public static void unRegisterEventReceiver(Object receiver) {
        receivers.remove(receiver);
    }

    /** One-to-one messages go out one MessageEvent each, chat-room messages one event per room. */
    private static void deliver(List<Message> messages) {
        Map<Long, List<Message>> byRoom = new LinkedHashMap<>();
        for (Message message : messages) {
            if (message.targetUserName() != null) {
                post(new MessageEvent(message));
            } else {
                List<Message> roomMessages = byRoom.get(message.targetRoomId());
                if (roomMessages == null) {
                    roomMessages = new ArrayList<>();
                    byRoom.put(message.targetRoomId(), roomMessages);
                }
                roomMessages.add(message);
            }
        }
        for (List<Message> roomMessages : byRoom.values()) {
            post(new ChatRoomMessageEvent(roomMessages));
        }
    }

    /**
     * Calls each receiver's public onEvent... method that takes this event: onEventMainThread on
     * the main thread, the others on the calling thread.
     */
    private static void post(final Object event) {
        for (final Object receiver : receivers) {
            for (final Method method : receiver.getClass().getMethods()) {
                Class<?>[] parameters = method.getParameterTypes();
                if (!method.getName().startsWith("onEvent") || parameters.length != 1 || !parameters[0].isInstance(event)) {
                    continue;
                }
                if (method.getName().equals("onEventMainThread") && Looper.myLooper() != Looper.getMainLooper()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            invoke(method, receiver, event);
                        }
                    });
                } else {
                    invoke(method, receiver, event);
                }
            }
        }
    }

    private static void invoke(Method method, Object receiver, Object event) {
        try {
            method.invoke(receiver, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }
}
