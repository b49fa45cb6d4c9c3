// Stand-in for Easemob's com.hyphenate.chat.EMContactManager: friend requests and contact lists kept by the in-memory server.
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
    private volatile EMContactListener contactListener;

    EMContactManager() {
    }

    public void setContactListener(EMContactListener listener) {
        this.contactListener = listener;
    }

    /** Sends a friend request; the other user hears of it now if logged in here, else at login. */
    public void addContact(final String username, final String reason) throws HyphenateException {
        EMClient client = EMClient.getInstance();
        List<EMClient.ContactEvent> immediate = new ArrayList<>();
        synchronized (client) {
            final String user = loggedInUser(client);
            checkOther(user, username);
            if (client.account(user).contacts.contains(username)) {
                throw new HyphenateException(EMClient.CONTACT_ERROR, username + " is a contact already");
            }
            client.account(username).invitations.put(user, reason);
            client.route(username, listener -> listener.onContactInvited(user, reason), immediate);
        }
        notifyEvents(immediate);
    }

    /** Accepts a pending friend request from username; both become contacts of each other. */
    public void acceptInvitation(final String username) throws HyphenateException {
        EMClient client = EMClient.getInstance();
        List<EMClient.ContactEvent> immediate = new ArrayList<>();
        synchronized (client) {
            final String user = loggedInUser(client);
            checkOther(user, username);
            EMClient.Account account = client.account(user);
            if (!account.invitations.containsKey(username)) {
                throw new HyphenateException(EMClient.CONTACT_ERROR, "no friend request from " + username);
            }
            account.invitations.remove(username);
            account.contacts.add(username);
            client.account(username).contacts.add(user);
            client.route(user, listener -> listener.onContactAdded(username), immediate);
            client.route(username, listener -> listener.onFriendRequestAccepted(user), immediate);
            client.route(username, listener -> listener.onContactAdded(user), immediate);
        }
        notifyEvents(immediate);
    }

    /** Ends the contact on both sides; the other user hears of it. */
    public void deleteContact(final String username) throws HyphenateException {
        EMClient client = EMClient.getInstance();
        List<EMClient.ContactEvent> immediate = new ArrayList<>();
        synchronized (client) {
            final String user = loggedInUser(client);
            checkOther(user, username);
            if (!client.account(user).contacts.remove(username)) {
                throw new HyphenateException(EMClient.CONTACT_ERROR, username + " is not a contact");
            }
            client.account(username).contacts.remove(user);
            client.route(username, listener -> listener.onContactDeleted(user), immediate);
        }
        notifyEvents(immediate);
    }

    /**
     * Events are delivered synchronously on the thread that made the call, after the client lock
     * is released, rather than arriving later from a server. If no listener is set, the events in
     * the list are dropped.
     */
    void notifyEvents(List<EMClient.ContactEvent> events) {
        EMContactListener listener = contactListener;
        if (listener == null) {
            return;
        }
        for (EMClient.ContactEvent event : events) {
            event.deliver(listener);
        }
    }

    private static String loggedInUser(EMClient client) throws HyphenateException {
        String user = client.currentUser();
        if (user == null) {
            throw new HyphenateException(EMClient.USER_NOT_LOGIN, "not logged in");
        }
        return user;
    }

    private static void checkOther(String user, String username) throws HyphenateException {
        if (username == null || username.isEmpty()) {
            throw new HyphenateException(EMClient.INVALID_USER_NAME, "invalid user name");
        }
        if (username.equals(user)) {
            throw new HyphenateException(EMClient.CONTACT_ERROR, "a user can't be a contact of itself");
        }
    }
}
