package com.bramerix.cbn4android.interfaces.abstractClass;

import com.hyphenate.EMChatRoomChangeListener;

import java.util.List;

/**
 * A chat room listener for pages that only follow rooms closing and members coming and going:
 * the other room events are ignored.
 */
public abstract class MyEMChatRoomChangeListener implements EMChatRoomChangeListener {

    @Override
    public void onRemovedFromChatRoom(int reason, String roomId, String roomName, String participant) {
    }

    @Override
    public void onMuteListAdded(String chatRoomId, List<String> mutes, long expireTime) {
    }

    @Override
    public void onMuteListRemoved(String chatRoomId, List<String> mutes) {
    }

    @Override
    public void onAdminAdded(String chatRoomId, String admin) {
    }

    @Override
    public void onAdminRemoved(String chatRoomId, String admin) {
    }

    @Override
    public void onOwnerChanged(String chatRoomId, String newOwner, String oldOwner) {
    }

    @Override
    public void onAnnouncementChanged(String chatRoomId, String announcement) {
    }
}
