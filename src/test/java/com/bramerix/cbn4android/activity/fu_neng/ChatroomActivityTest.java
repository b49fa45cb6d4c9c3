/*
 * Tests of the chat room screen against one backend kept for the class. The first test creates a
 * room through the API, opens it, sends a typed line and a spoken line, then quits it. Around
 * these steps it checks the user's rooms through myRooms: one room after joining and none after
 * leaving. The second test opens a room built locally from JSON and expects the screen to close
 * with a toast, leaving the user in no room.
 */
package com.bramerix.cbn4android.activity.fu_neng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;
import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.RoomInfoDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.view.TipCustomDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatroomActivityTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Blocks until the backend answers, and lists the rooms it reports for the signed-in user; the
     * tests compare its size before and after joining and leaving.
     */
    private static List<RoomInfoDto> myRooms() {
        return RetrofitManager.getInstance().createReq(HttpService.class).getUserChatStatus().toBlocking().first().getData();
    }

    /** A programme's page opens a room; in it the user types and says a line, then leaves the room. */
    @Test
    public void chatInTheProgrammeRoomByTextAndVoiceThenLeave() throws Exception {
        Activity login = AppRun.logIn(backend, "13800000011");
        // What the programme page's "create room" does (ProgramActivity.createRoom).
        RoomInfoDto room = RetrofitManager.getInstance().createReq(HttpService.class)
                .createRoomInfo("3001", 1, "山海之间").toBlocking().first().getData();
        ChatroomActivity.jumpChatroomActivity(login, room, "");
        ChatroomActivity chat = (ChatroomActivity) AppRun.follow(5000);
        TextView title = chat.findViewById(R.id.controllTitle);
        assertTrue(AppRun.waitFor(() -> "山海之间".contentEquals(title.getText()), 5000));
        // Joining through the screen leaves the user in exactly one room.
        assertEquals(1, myRooms().size());

        RecyclerView list = chat.findViewById(R.id.recycler_attention);
        // Counts are taken relative to the rows already in the list, so rows present before
        // sending do not matter.
        int before = list.getAdapter().getItemCount();
        chat.findViewById(R.id.chat_bottom_icon_keybord).performClick();
        // The window's focused view is set on the activity's shadow, so the activity reports that
        // view as its current focus.
        shadowOf(chat).setCurrentFocus(chat.getWindow().getCurrentFocus());
        ((EditText) chat.findViewById(R.id.chat_bottm_edit)).setText("大家好");
        chat.findViewById(R.id.chat_bottom_send).performClick();
        // The row is checked at once without a wait, so the send must add it during the click.
        assertEquals(before + 1, list.getAdapter().getItemCount());

        chat.findViewById(R.id.chat_bottom_icon_edit).performClick();
        // Recording permission is granted before the talk button is pressed; the button receives
        // ACTION_DOWN events only, never ACTION_UP.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TextView talk = chat.findViewById(R.id.chat_bottm_text);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The test requires hear to return true for the spoken phrase.
        assertTrue(MyRecognizer.hear("一起看山海之间"));
        // The condition is never true, so this only pauses for 100 ms before the count is checked.
        AppRun.waitFor(() -> false, 100);
        assertEquals(before + 2, list.getAdapter().getItemCount());

        chat.findViewById(R.id.controllQuit).performClick();
        ((TipCustomDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.sPhone).performClick();
        assertTrue(AppRun.waitFor(chat::isFinishing, 5000));
        assertEquals(0, myRooms().size());
    }

    /** A room that is gone can't be joined: the app says so and closes the room page. */
    @Test
    public void goneRoomCannotBeJoined() throws Exception {
        Activity main = AppRun.logIn(backend, "13800000012");
        // The room is built locally from JSON and never created through the API, so the backend
        // has no such room to join.
        RoomInfoDto gone = new com.google.gson.Gson().fromJson(
                "{\"chatId\":\"999\",\"chatRoomId\":\"room999\",\"jgChatRoomId\":\"999\",\"itemId\":3001,\"userId\":\"105\",\"nickname\":\"旅行家阿峰\"}",
                RoomInfoDto.class);
        ChatroomActivity.jumpChatroomActivity(main, gone, "");
        ChatroomActivity chat = (ChatroomActivity) AppRun.follow(5000);
        assertTrue(AppRun.waitFor(chat::isFinishing, 5000));
        assertEquals("进入房间失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // A failed join leaves the user in no room.
        assertEquals(0, myRooms().size());
    }
}
