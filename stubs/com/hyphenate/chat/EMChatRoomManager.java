// Stand-in for Easemob's com.hyphenate.chat.EMChatRoomManager: chat rooms of the in-memory server, made when first joined.
package com.hyphenate.chat;

import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the rooms in a map read and changed under the EMClient instance lock, which sendMessage
 * also holds when it calls isMember and otherMembers. joinChatRoom calls its callback on the
 * calling thread, unlike the SDK, which answers from its own thread. fetchChatRoomMembers reads
 * the cursor as a decimal start index into the join-ordered members, so cursor "3" with page size
 * 2 gives the fourth and fifth members.
 */
public class EMChatRoomManager {
    private final Map<String, EMChatRoom> rooms = new HashMap<>();
    /** Told of other members' changes; only the user logged in here is ever a member, so none come. */
    private final List<EMChatRoomChangeListener> listeners = new CopyOnWriteArrayList<>();

    EMChatRoomManager() {
    }

    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChatRoomListener(EMChatRoomChangeListener listener) {
        listeners.remove(listener);
    }

    public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
        EMClient client = EMClient.getInstance();
        EMChatRoom room = null;
        int errorCode = 0;
        String error = null;
        synchronized (client) {
            String user = client.currentUser();
            if (user == null) {
                errorCode = EMClient.USER_NOT_LOGIN;
                error = "not logged in";
            } else if (roomId == null || roomId.isEmpty()) {
                errorCode = EMClient.CHATROOM_INVALID_ID;
                error = "invalid chat room id";
            } else {
                room = rooms.get(roomId);
                if (room == null) {
                    room = new EMChatRoom(roomId);
                    rooms.put(roomId, room);
                }
                room.add(user);
            }
        }
        if (error != null) {
            callback.onError(errorCode, error);
        } else {
            callback.onSuccess(room);
        }
    }

    /** One page of the room's members; cursor is where the previous page ended (null: from the start). */
    public EMCursorResult<String> fetchChatRoomMembers(String chatRoomId, String cursor, int pageSize) throws HyphenateException {
        EMClient client = EMClient.getInstance();
        synchronized (client) {
            if (client.currentUser() == null) {
                throw new HyphenateException(EMClient.USER_NOT_LOGIN, "not logged in");
            }
            EMChatRoom room = rooms.get(chatRoomId);
            if (room == null) {
                throw new HyphenateException(EMClient.CHATROOM_INVALID_ID, "no chat room " + chatRoomId);
            }
            if (pageSize <= 0) {
                throw new HyphenateException(EMClient.INVALID_PARAM, "invalid page size");
            }
            List<String> members = room.members();
            int from = 0;
            if (cursor != null && !cursor.isEmpty()) {
                try {
                    from = Integer.parseInt(cursor);
                } catch (NumberFormatException e) {
                    throw new HyphenateException(EMClient.INVALID_PARAM, "invalid cursor " + cursor);
                }
            }
            from = Math.min(Math.max(from, 0), members.size());
            return new EMCursorResult<>(new ArrayList<>(members.subList(from, Math.min(members.size(), from + pageSize))));
        }
    }

    /** The room as known here, or null for a room nobody has joined. */
    public EMChatRoom getChatRoom(String roomId) {
        synchronized (EMClient.getInstance()) {
            return rooms.get(roomId);
        }
    }

    /** Leaves the room; as with the SDK's default options, the room's conversation is deleted too. */
    public void leaveChatRoom(String roomId) {
        EMClient client = EMClient.getInstance();
        synchronized (client) {
            String user = client.currentUser();
            EMChatRoom room = rooms.get(roomId);
            if (user == null || room == null) {
                return;
            }
            room.remove(user);
            client.account(user).conversations.remove(roomId);
        }
    }

    boolean isMember(String roomId, String user) {
        EMChatRoom room = rooms.get(roomId);
        return room != null && room.contains(user);
    }

    List<String> otherMembers(String roomId, String user) {
        EMChatRoom room = rooms.get(roomId);
        List<String> members = room == null ? new ArrayList<String>() : room.members();
        members.remove(user);
        return members;
    }
}
