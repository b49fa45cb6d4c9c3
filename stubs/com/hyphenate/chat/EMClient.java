// Stand-in for Easemob's com.hyphenate.chat.EMClient: an in-memory chat server and client in one; every account lives in this process and login picks the current one.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMContactListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMClient {
    static final int INVALID_USER_NAME = 101;
    static final int INVALID_PASSWORD = 102;
    static final int USER_ALREADY_LOGIN = 200;
    static final int USER_NOT_LOGIN = 201;
    static final int USER_AUTHENTICATION_FAILED = 202;
    static final int INVALID_PARAM = 205;
    static final int MESSAGE_INVALID = 500;
    static final int CONTACT_ERROR = 400;
    static final int GROUP_INVALID_ID = 600;
    static final int CHATROOM_INVALID_ID = 700;
    static final int CHATROOM_NOT_JOINED = 702;

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMChatRoomManager chatRoomManager = new EMChatRoomManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final Map<String, Account> accounts = new HashMap<>();
    private String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Logs in; the first login of a name creates its account with that password. Messages and
     * contact events that arrived while the user was away are delivered right after onSuccess.
     */
    public void login(String username, String password, EMCallBack callback) {
        int errorCode = 0;
        String error = null;
        List<EMMessage> arrived = new ArrayList<>();
        List<ContactEvent> events = new ArrayList<>();
        synchronized (this) {
            if (currentUser != null) {
                errorCode = USER_ALREADY_LOGIN;
                error = "user " + currentUser + " is already logged in";
            } else if (username == null || username.isEmpty()) {
                errorCode = INVALID_USER_NAME;
                error = "invalid user name";
            } else if (password == null || password.isEmpty()) {
                errorCode = INVALID_PASSWORD;
                error = "invalid password";
            } else {
                Account account = account(username);
                if (account.password == null) {
                    account.password = password;
                }
                if (!account.password.equals(password)) {
                    errorCode = USER_AUTHENTICATION_FAILED;
                    error = "wrong password";
                } else {
                    currentUser = username;
                    for (EMConversation conversation : account.conversations.values()) {
                        conversation.unload();
                    }
                    for (EMMessage message : account.offlineMessages) {
                        message.stampReceived();
                        store(username, message);
                        arrived.add(message);
                    }
                    account.offlineMessages.clear();
                    events.addAll(account.offlineContactEvents);
                    account.offlineContactEvents.clear();
                }
            }
        }
        if (error != null) {
            callback.onError(errorCode, error);
            return;
        }
        callback.onSuccess();
        chatManager.notifyReceived(arrived);
        contactManager.notifyEvents(events);
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
        }
        callback.onSuccess();
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatRoomManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    synchronized String currentUser() {
        return currentUser;
    }

    /** The account of a user name, made on first use (a message may reach a user who never logged in). */
    synchronized Account account(String username) {
        Account account = accounts.get(username);
        if (account == null) {
            account = new Account();
            accounts.put(username, account);
        }
        return account;
    }

    /** Stores a message in the conversation it belongs to on the side of user. */
    synchronized void store(String user, EMMessage message) {
        String conversationId = message.conversationIdFor(user);
        Account account = account(user);
        EMConversation conversation = account.conversations.get(conversationId);
        if (conversation == null) {
            conversation = new EMConversation(conversationId, EMConversation.typeOf(message.getChatType()));
            account.conversations.put(conversationId, conversation);
        }
        conversation.add(message);
    }

    /**
     * Hands a contact event to user: at once (returned, to be run outside the lock) when user is
     * logged in here, else at user's next login.
     */
    synchronized void route(String user, ContactEvent event, List<ContactEvent> immediate) {
        if (user.equals(currentUser)) {
            immediate.add(event);
        } else {
            account(user).offlineContactEvents.add(event);
        }
    }

    interface ContactEvent {
        void deliver(EMContactListener listener);
    }

    static final class Account {
        String password;
        final Map<String, EMConversation> conversations = new LinkedHashMap<>();
        final Set<String> contacts = new LinkedHashSet<>();
        /** Pending friend requests: inviter -> reason. */
        final Map<String, String> invitations = new LinkedHashMap<>();
        final List<EMMessage> offlineMessages = new ArrayList<>();
        final List<ContactEvent> offlineContactEvents = new ArrayList<>();
    }
}
