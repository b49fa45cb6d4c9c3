package com.bramerix.cbn4android.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.fragment.live.LiveChatRoomFragment;

import backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C6: a live column's room (ColumnLiveActivity): its programme, groups, replays, and the chat room. */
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
        Activity live = AppRun.follow(5000);
        assertTrue(live instanceof ColumnLiveActivity);
        View room = live.getWindow().getDecorView();
        assertTrue(AppRun.waitFor(() -> AppRun.shown(room, "财经早知道·今日直播") != null, 8000));
        assertNotNull(AppRun.shown(room, "看多队"));
        assertNotNull(AppRun.shown(room, "财经早知道·上期回看"));
        LiveChatRoomFragment chat = null;
        for (Fragment fragment : ((ColumnLiveActivity) live).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LiveChatRoomFragment) {
                chat = (LiveChatRoomFragment) fragment;
            }
        }
        assertNotNull(chat);
        EditText input = chat.mLiveChatroomDialog.getEditText();
        input.setText("大家早上好");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(AppRun.waitFor(() -> AppRun.shown(room, "：大家早上好") != null, 5000));
    }
}
