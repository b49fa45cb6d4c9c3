// Stand-in for Easemob's com.hyphenate.chat.EMChatManager: sends messages through the in-memory server and keeps each user's conversations.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * Sends a message from its sender (the logged-in user unless set otherwise) and stores it in
     * the sender's conversation. It reaches the other user, or the other members of the group or
     * room: one that is logged in here gets it in its conversation and through the message
     * listeners at once, any other at its next login. The result goes to the message's status
     * callback.
     */
    public void sendMessage(EMMessage message) {
        EMClient client = EMClient.getInstance();
        int errorCode = 0;
        String error = null;
        List<EMMessage> arrived = new ArrayList<>();
        synchronized (client) {
            String currentUser = client.currentUser();
            if (message.getFrom() == null) {
                message.setFrom(currentUser);
            }
            String sender = message.getFrom();
            String to = message.getTo();
            if (sender == null) {
                errorCode = EMClient.USER_NOT_LOGIN;
                error = "not logged in";
            } else if (to == null || to.isEmpty()) {
                errorCode = EMClient.MESSAGE_INVALID;
                error = "message has no receiver";
            } else if (message.getChatType() == EMMessage.ChatType.ChatRoom
                    && sender.equals(currentUser) && !client.chatroomManager().isMember(to, sender)) {
                errorCode = EMClient.CHATROOM_NOT_JOINED;
                error = "not a member of chat room " + to;
            } else {
                message.stampSent();
                message.setUnread(false);
                client.store(sender, message);
                for (String recipient : recipients(client, message, sender)) {
                    EMMessage copy = message.receivedCopy();
                    if (recipient.equals(currentUser)) {
                        client.store(recipient, copy);
                        arrived.add(copy);
                    } else {
                        client.account(recipient).offlineMessages.add(copy);
                    }
                }
            }
        }
        EMCallBack callback = message.messageStatusCallback();
        if (error != null) {
            if (callback != null) {
                callback.onError(errorCode, error);
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess();
        }
        notifyReceived(arrived);
    }

    private static List<String> recipients(EMClient client, EMMessage message, String sender) {
        switch (message.getChatType()) {
            case GroupChat:
                return client.groupManager().otherMembers(message.getTo(), sender);
            case ChatRoom:
                return client.chatroomManager().otherMembers(message.getTo(), sender);
            default:
                return message.getTo().equals(sender) ? Collections.<String>emptyList()
                        : Collections.singletonList(message.getTo());
        }
    }

    void notifyReceived(List<EMMessage> messages) {
        if (messages.isEmpty()) {
            return;
        }
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageReceived(new ArrayList<>(messages));
        }
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** The logged-in user's conversations by id (the other user, the group or the room). */
    public Map<String, EMConversation> getAllConversations() {
        EMClient client = EMClient.getInstance();
        synchronized (client) {
            String user = client.currentUser();
            if (user == null) {
                return new LinkedHashMap<>();
            }
            return new LinkedHashMap<>(client.account(user).conversations);
        }
    }

    /** The logged-in user's conversation with this id, or null when there is none. */
    public EMConversation getConversation(String id) {
        return getAllConversations().get(id);
    }

    public boolean deleteConversation(String username, boolean deleteMessages) {
        EMClient client = EMClient.getInstance();
        synchronized (client) {
            String user = client.currentUser();
            return user != null && client.account(user).conversations.remove(username) != null;
        }
    }

    /** Thumbnails are the sender's own files in this in-memory server, so there is nothing to fetch. */
    public void downloadThumbnail(EMMessage message) {
    }

    /** Stores messages in the logged-in user's conversations without sending them. */
    public void importMessages(List<EMMessage> messages) {
        EMClient client = EMClient.getInstance();
        synchronized (client) {
            String user = client.currentUser();
            if (user == null) {
                return;
            }
            for (EMMessage message : messages) {
                if (message.getFrom() == null) {
                    message.setFrom(user);
                }
                client.store(user, message);
            }
        }
    }

    /** The logged-in user's conversations are already in memory; login loaded their latest messages. */
    public void loadAllConversations() {
    }
}
