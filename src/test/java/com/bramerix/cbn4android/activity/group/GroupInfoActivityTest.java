/*
 * Signs in the family group's leader, binds a TV through the API, opens the first album, and goes
 * from the album's member heads to the group info screen. There it checks that the button reads
 * "dissolve", renames the group through the edit dialog, and confirms the new name through the
 * group-detail API. After each test the screens are closed and the chat login is ended.
 */
package com.bramerix.cbn4android.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.picture.PhotoGroupListActivity;
import com.bramerix.cbn4android.bean.picture.PictureGroupBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.utils.EmUtils;

import backend.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The family group's leader opens its settings from the album, sees the members and renames the group. */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoActivityTest {
    private static BackendServer backend;

    @BeforeClass
    public static void start() {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stop() {
        backend.stop();
    }

    @After
    public void closeApp() {
        AppRun.closeScreens();
        EmUtils.loginOutEm();
    }

    @Test
    public void leaderRenamesTheGroup() throws Exception {
        Activity main = AppRun.logIn(backend, "13800000005");
        // Empties the queue of started activities, so the later follow and peek see only screens
        // opened by this test.
        while (shadowOf(main.getApplication()).getNextStartedActivity() != null) { }
        HttpService http = RetrofitManager.getInstance().createReq(HttpService.class);
        // The TV binding is made before the albums are read, and the test takes the first album on
        // the first page.
        http.bindingTv("201", 0, "", "", "", 0).toBlocking().first();
        PictureGroupBean album = http.getPictureGroup(0, 20).toBlocking().first().getData().get(0);
        PhotoGroupListActivity.actionStart(main, album.getAlbumId(), album.getGroupId(), album.getAdminId(), album.getName(),
                album.getTotalMemory(), album.getUsedMemory());
        Activity photos = AppRun.follow(5000);
        // The members' heads take the tap once the member list has come.
        assertTrue(AppRun.waitFor(() -> {
            photos.findViewById(R.id.avatar_layout).performClick();
            return shadowOf(main.getApplication()).peekNextStartedActivity() != null;
        }, 5000));
        Activity info = AppRun.follow(5000);
        assertTrue(String.valueOf(info), info instanceof GroupInfoActivity);
        TextView leave = info.findViewById(R.id.tvGroupOutButton);
        // The leader's button reads the dissolve text; the wait lasts until the info has loaded.
        assertTrue(AppRun.waitFor(() -> info.getString(R.string.groupinfo_dissolve_button).contentEquals(leave.getText()), 5000));

        info.findViewById(R.id.icGroupNameEditIcon).performClick();
        // Runs the main looper's pending work, so the dialog fragment has been added before it is
        // looked up by tag.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) info).getSupportFragmentManager().findFragmentByTag("sendMessageFragment");
        ((TextView) dialog.getDialog().findViewById(R.id.dialog_edit)).setText("我们一家");
        dialog.getDialog().findViewById(R.id.dialog_send).performClick();
        // The rename is checked on the backend, not on the screen.
        assertTrue(AppRun.waitFor(() -> "我们一家".equals(http.getGroupDetail(album.getGroupId()).toBlocking().first().getData().getGroupName()), 5000));
    }
}
