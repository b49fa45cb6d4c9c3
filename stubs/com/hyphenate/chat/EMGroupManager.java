// Stand-in for Easemob's com.hyphenate.chat.EMGroupManager: group membership kept by the in-memory server.
package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
    /** Group id -> members. A group comes into being with its first member. */
    private final Map<String, Set<String>> groups = new HashMap<>();
    private final List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<>();

    EMGroupManager() {
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        listeners.remove(listener);
    }

    /** The groups are held in memory, so they are loaded already. */
    public void loadAllGroups() {
    }

    /**
     * Adds members to a group, as the app's server does when someone joins a group. Listeners
     * hear of each new member when the user logged in here is in the group.
     */
    public void addUsersToGroup(String groupId, String[] newMembers) throws HyphenateException {
        EMClient client = EMClient.getInstance();
        List<String> joined = new ArrayList<>();
        synchronized (client) {
            if (groupId == null || groupId.isEmpty()) {
                throw new HyphenateException(EMClient.GROUP_INVALID_ID, "invalid group id");
            }
            Set<String> members = members(groupId);
            String user = client.currentUser();
            for (String member : newMembers) {
                if (members.add(member) && user != null && !member.equals(user) && members.contains(user)) {
                    joined.add(member);
                }
            }
        }
        for (String member : joined) {
            for (EMGroupChangeListener listener : listeners) {
                listener.onMemberJoined(groupId, member);
            }
        }
    }

    /** The members that a message from sender reaches; sending to a group makes the sender a member. */
    List<String> otherMembers(String groupId, String sender) {
        Set<String> members = members(groupId);
        members.add(sender);
        List<String> others = new ArrayList<>(members);
        others.remove(sender);
        return others;
    }

    private Set<String> members(String groupId) {
        Set<String> members = groups.get(groupId);
        if (members == null) {
            members = new LinkedHashSet<>();
            groups.put(groupId, members);
        }
        return members;
    }
}
