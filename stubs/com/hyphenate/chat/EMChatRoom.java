// Stand-in for Easemob's com.hyphenate.chat.EMChatRoom (a chat room of the in-memory server with its members).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds only a room id and its live member set; unlike the SDK class, it exposes no public id,
 * name or owner.
 */
public class EMChatRoom {
    private final String roomId;
    private final Set<String> members = new LinkedHashSet<>();

    EMChatRoom(String roomId) {
        this.roomId = roomId;
    }

    String roomId() {
        return roomId;
    }

    synchronized boolean add(String member) {
        return members.add(member);
    }

    synchronized boolean remove(String member) {
        return members.remove(member);
    }

    synchronized boolean contains(String member) {
        return members.contains(member);
    }

    synchronized List<String> members() {
        return new ArrayList<>(members);
    }

    public synchronized int getMemberCount() {
        return members.size();
    }
}
