/*
 * Receives group events from the chat SDK and writes a log line for each one. Six events also
 * reload the friend-list controller through initData: receiving an invitation, having a join
 * request accepted, another user accepting an invitation, being removed, the group being
 * destroyed, and auto-joining a group from an invitation. All other callbacks only log. These
 * include declines, join requests from applicants, mutes, admin and owner changes, member joins
 * and exits, announcements and shared files. The reload goes through the controller singleton
 * obtained with the application context, so it does not depend on any open screen.
 */
package com.bramerix.cbn4android.services;

import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.chat.EMMucSharedFile;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.db.FriendListDBController;
import com.bramerix.cbn4android.utils.LogUtils;

import java.util.List;

public class HXGroupChangeListener implements EMGroupChangeListener {
    @Override
    public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
        LogUtils.i("接收到群组加入邀请");
        // The reload happens as soon as the invitation arrives, before the user has accepted or
        // declined it.
        FriendListDBController.getInstance(MainApplication.getContext()).initData();
    }

    @Override
    public void onRequestToJoinReceived(String groupId, String groupName, String applicant, String reason) {
        // An applicant's request is only logged, and local data is not reloaded.
        LogUtils.i("用户申请加入群");

    }

    @Override
    public void onRequestToJoinAccepted(String groupId, String groupName, String accepter) {
        LogUtils.i("加群申请被同意");
        FriendListDBController.getInstance(MainApplication.getContext()).initData();
    }

    @Override
    public void onRequestToJoinDeclined(String groupId, String groupName, String decliner, String reason) {
        LogUtils.i("加群申请被拒绝");
    }

    @Override
    public void onInvitationAccepted(String groupId, String invitee, String reason) {
        LogUtils.i("群组邀请被同意");
        // This fires when someone else accepts the user's invitation, yet it still triggers the
        // same full reload as the user's own membership changes.
        FriendListDBController.getInstance(MainApplication.getContext()).initData();
    }

    @Override
    public void onInvitationDeclined(String groupId, String invitee, String reason) {
        LogUtils.i("群组邀请被拒绝");
    }

    @Override
    public void onUserRemoved(String groupId, String groupName) {
        LogUtils.i("被管理员移除出群组");
        // Being removed and the group being destroyed both go through the same reload, so whatever
        // initData rebuilds is refreshed after the user loses a group.
        FriendListDBController.getInstance(MainApplication.getContext()).initData();
    }

    @Override
    public void onGroupDestroyed(String groupId, String groupName) {
        LogUtils.i("群组被解散");
        FriendListDBController.getInstance(MainApplication.getContext()).initData();
    }

    @Override
    public void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage) {
        LogUtils.i("接收邀请时自动加入到群组的通知");
        // An invitation accepted automatically gets the same reload as a manual join, since there
        // is no separate accept step to trigger it.
        FriendListDBController.getInstance(MainApplication.getContext()).initData();
    }

    @Override
    public void onMuteListAdded(String groupId, List<String> mutes, long muteExpire) {
        // Mute changes, including the expiry value, are only logged and not stored anywhere.
        LogUtils.i("成员禁言的通知");
    }

    @Override
    public void onMuteListRemoved(String groupId, List<String> mutes) {
        LogUtils.i("成员从禁言列表里移除通知");
    }

    @Override
    public void onAdminAdded(String groupId, String administrator) {
        LogUtils.i("增加管理员的通知");
    }

    @Override
    public void onAdminRemoved(String groupId, String administrator) {
        LogUtils.i("管理员移除的通知");
    }

    @Override
    public void onOwnerChanged(String groupId, String newOwner, String oldOwner) {
        LogUtils.i("群所有者变动通知");
    }

    @Override
    public void onMemberJoined(String groupId, String member) {
        // Joins and exits by other members change no local data here; only the user's own
        // membership events and invitation acceptances reload.
        LogUtils.i("群组加入新成员通知");
    }

    @Override
    public void onMemberExited(String groupId, String member) {
        LogUtils.i("群成员退出通知");
    }

    @Override
    public void onAnnouncementChanged(String groupId, String announcement) {
        LogUtils.i("群公告变动通知");
    }

    @Override
    public void onSharedFileAdded(String groupId, EMMucSharedFile sharedFile) {
        LogUtils.i("增加共享文件的通知");
    }

    @Override
    public void onSharedFileDeleted(String groupId, String fileId) {
        LogUtils.i("群共享文件删除通知");
    }
}
