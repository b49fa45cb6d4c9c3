/*
 * Takes a signed-in user into a live column's room and checks, through timed waits, that the
 * programme, a team card and a replay show, that a chat message sent from the room's input
 * appears, and that joining a team opens its group chat page. One backend server is shared by the
 * class, started before its tests and stopped after them. Each check polls for text drawn in the
 * room's window, since the room fills in after it opens.
 */
package com.bramerix.cbn4android.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.fragment.live.LiveChatRoomFragment;
import com.bramerix.cbn4android.fragment.live.LiveChatRoomGroupFragment;

import backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A live column's room (ColumnLiveActivity): its programme, groups, replays, the chat room, and a team's group chat. */
@RunWith(RobolectricTestRunner.class)
public class ColumnLiveJobTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void watchesALiveColumnAndTalksInItsChatRoom() throws Exception {
        Activity main = AppRun.logIn(backend, "13800000106");
        ColumnLiveActivity.jumpColumnLiveActivity(main, "0", 11, null, 1);
        // Follows the launch started from the main screen to the activity it opens, waiting at
        // most 5000 ms.
        Activity live = AppRun.follow(5000);
        assertTrue(live instanceof ColumnLiveActivity);
        View room = live.getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> AppRun.shown(room, "财经早知道·今日直播") != null, 8000));
        assertTrue(AppRun.waitFor(() -> AppRun.shown(room, "看多队") != null, 5000));
        assertTrue(AppRun.waitFor(() -> AppRun.shown(room, "财经早知道·上期回看") != null, 5000));
        // If several LiveChatRoomFragment instances are present, the last one found is used; none
        // leaves null and fails the assert below.
        LiveChatRoomFragment chat = null;
        for (Fragment fragment : ((ColumnLiveActivity) live).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LiveChatRoomFragment) {
                chat = (LiveChatRoomFragment) fragment;
            }
        }
        assertNotNull(chat);
        EditText input = chat.mLiveChatroomDialog.getEditText();
        input.setText("大家早上好");
        // Sends through the editor action that a keyboard's send key would fire.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The message is matched with the full-width colon before it, as the room shows it.
        assertTrue(AppRun.waitFor(() -> AppRun.shown(room, "：大家早上好") != null, 5000));

        // Joining a team of the room (its card's 加入群组) gives it a group chat page of its own.
        View team = AppRun.shown(room.findViewById(R.id.lcf_check_group_list), "看多队");
        while (team.findViewById(R.id.cgi_group_root) == null) team = (View) team.getParent();
        // The loop above climbs from the matched team name to the nearest ancestor holding
        // cgi_group_root; clicking that root joins the team.
        team.findViewById(R.id.cgi_group_root).performClick();
        assertTrue(AppRun.waitFor(() -> AppRun.shown(room, "组聊") != null, 5000));
        AppRun.shown(room, "组聊").performClick();
        // Passes only once a LiveChatRoomGroupFragment is resumed and has a view, so a fragment
        // that was added but not yet shown does not count.
        assertTrue(AppRun.waitFor(() -> {
            for (Fragment fragment : ((ColumnLiveActivity) live).getSupportFragmentManager().getFragments()) {
                if (fragment instanceof LiveChatRoomGroupFragment && fragment.isResumed() && fragment.getView() != null) return true;
            }
            return false;
        }, 5000));
    }
}
