// Stand-in for Easemob's com.hyphenate.chat.EMConversation (one conversation's stored messages, kept in memory).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    private final String conversationId;
    private final EMConversationType type;
    /** Every stored message, oldest first (the SDK's database). */
    private final List<EMMessage> stored = new ArrayList<>();
    /** The messages loaded into memory since login, oldest first. */
    private final List<EMMessage> loaded = new ArrayList<>();

    EMConversation(String conversationId, EMConversationType type) {
        this.conversationId = conversationId;
        this.type = type;
    }

    static EMConversationType typeOf(EMMessage.ChatType chatType) {
        switch (chatType) {
            case GroupChat:
                return EMConversationType.GroupChat;
            case ChatRoom:
                return EMConversationType.ChatRoom;
            default:
                return EMConversationType.Chat;
        }
    }

    String conversationId() {
        return conversationId;
    }

    synchronized void add(EMMessage message) {
        stored.add(message);
        loaded.add(message);
    }

    /** A new session starts with only the latest message in memory, as after reading the database. */
    synchronized void unload() {
        loaded.clear();
        if (!stored.isEmpty()) {
            loaded.add(stored.get(stored.size() - 1));
        }
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : stored) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public EMConversationType getType() {
        return type;
    }

    public synchronized EMMessage getLastMessage() {
        return stored.isEmpty() ? null : stored.get(stored.size() - 1);
    }

    public synchronized boolean updateMessage(EMMessage message) {
        int index = indexOf(stored, message.getMsgId());
        if (index < 0) {
            return false;
        }
        stored.set(index, message);
        int loadedIndex = indexOf(loaded, message.getMsgId());
        if (loadedIndex >= 0) {
            loaded.set(loadedIndex, message);
        }
        return true;
    }

    public synchronized void markMessageAsRead(String messageId) {
        int index = indexOf(stored, messageId);
        if (index >= 0) {
            stored.get(index).setUnread(false);
        }
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : stored) {
            message.setUnread(false);
        }
    }

    public synchronized void removeMessage(String messageId) {
        int index = indexOf(stored, messageId);
        if (index >= 0) {
            stored.remove(index);
        }
        int loadedIndex = indexOf(loaded, messageId);
        if (loadedIndex >= 0) {
            loaded.remove(loadedIndex);
        }
    }

    /** The messages in memory, oldest first; the list is the caller's own copy. */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(loaded);
    }

    /**
     * Up to pageSize stored messages older than startMsgId, oldest first, which are also put into
     * memory. A start message that was removed still marks the place by its id.
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        List<EMMessage> older = new ArrayList<>();
        long start = startMsgId == null || startMsgId.isEmpty() ? Long.MAX_VALUE : idNumber(startMsgId);
        for (EMMessage message : stored) {
            if (idNumber(message.getMsgId()) < start) {
                older.add(message);
            }
        }
        List<EMMessage> page = new ArrayList<>(older.subList(Math.max(0, older.size() - pageSize), older.size()));
        List<EMMessage> newlyLoaded = new ArrayList<>();
        for (EMMessage message : page) {
            if (indexOf(loaded, message.getMsgId()) < 0) {
                newlyLoaded.add(message);
            }
        }
        loaded.addAll(0, newlyLoaded);
        return page;
    }

    private static long idNumber(String msgId) {
        try {
            return Long.parseLong(msgId);
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }

    private static int indexOf(List<EMMessage> messages, String msgId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getMsgId().equals(msgId)) {
                return i;
            }
        }
        return -1;
    }
}
