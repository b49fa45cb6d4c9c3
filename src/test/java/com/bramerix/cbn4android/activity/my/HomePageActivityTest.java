/*
 * Robolectric tests of the user home page, run with native graphics so that loaded images have
 * real pixels. One test opens user 104's page, checks the name, and sends a friend request through
 * the add dialog, judging success by the toast. The other makes a green photo, picks it in the
 * picker, uploads it into the user's own album, and compares the stored image bytes and the new
 * tile's colour with that photo. After each test, closeApp closes the open screens and logs out of
 * EmUtils, so the next test starts with none of them.
 */
package com.bramerix.cbn4android.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.EmUtils;

import backend.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** A user's home page shows the profile, and a friend request goes out from it; my own page takes a photo into my album. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomePageActivityTest {
    /**
     * Started once for the class; the two tests log in with different phone numbers.
     */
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
        // Runs after each test, even a failed one, so a leftover screen or an EmUtils session does
        // not carry into the next test.
        AppRun.closeScreens();
        EmUtils.loginOutEm();
    }

    @Test
    public void homePageShowsProfileAndSendsFriendRequest() throws Exception {
        Activity main = AppRun.logIn(backend, "13800000001");
        // Empties the queue of started-activity intents left by logging in, so the next one
        // recorded is the home page.
        while (org.robolectric.Shadows.shadowOf(main.getApplication()).getNextStartedActivity() != null) { }
        HomePageActivity.actionStart(main, "104");
        Activity home = AppRun.follow(5000);
        TextView name = home.findViewById(R.id.homeName);
        // contentEquals compares the CharSequence from getText directly; the name comes from the
        // backend's data for user 104.
        assertTrue(AppRun.waitFor(() -> "美食达人小林".contentEquals(name.getText()), 5000));
        home.findViewById(R.id.homeAdd).performClick();
        // Running the main looper's posted work attaches the dialog fragment before it is looked
        // up by tag.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment) ((android.support.v4.app.FragmentActivity) home)
                .getSupportFragmentManager().findFragmentByTag("addFriendMsgDialog");
        ((TextView) dialog.getDialog().findViewById(R.id.et_dafm_content)).setText("我是老王");
        dialog.getDialog().findViewById(R.id.tv_dafm_send).performClick();
        assertTrue(AppRun.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void photoFromTheGalleryGoesIntoMyAlbum() throws Exception {
        // The photo is green, which is the colour the album tile is checked for at the end.
        File photo = AppRun.takePhoto("album.jpg", Color.GREEN);
        Activity main = AppRun.logIn(backend, "13800000043");
        main.findViewById(R.id.tabLinearFoure).performClick();
        AppRun.waitFor(() -> true, 0);
        RecyclerView items = main.findViewById(R.id.mRecyclerCenter);
        AppRun.shown(items, "我的主页");
        // Taps the mineRoot of every attached row whose text is "我的主页"; this is the entry that
        // opens the user's own page.
        for (int i = 0; i < items.getChildCount(); i++) {
            if ("我的主页".contentEquals(((TextView) items.getChildAt(i).findViewById(R.id.mineText)).getText())) {
                items.getChildAt(i).findViewById(R.id.mineRoot).performClick();
            }
        }
        Activity home = AppRun.follow(5000);
        RecyclerView album = home.findViewById(R.id.ablumnRecycler);
        // My page starts the album with the tile that adds a photo.
        assertTrue(AppRun.waitFor(() -> album.getAdapter().getItemCount() == 1, 5000));
        AppRun.shown(album, "");
        // Child 0 is the tile that adds a photo, which opens the picker.
        album.getChildAt(0).findViewById(R.id.ha_root).performClick();
        Activity picker = AppRun.picker(1);
        AppRun.pickerCell(picker, 1).performClick();
        // topRightText confirms the picked cell, and returnResult hands the picker's result back
        // to the home page, which then opens the upload screen.
        picker.findViewById(R.id.topRightText).performClick();
        AppRun.returnResult(home, picker);
        Activity upload = AppRun.follow(5000);
        assertTrue(String.valueOf(upload), upload instanceof AblumnUploadActivity);
        upload.findViewById(R.id.push).performClick();
        // The upload screen finishes itself after the upload, and a finished screen is what ends
        // the 15 s wait.
        assertTrue(AppRun.waitFor(upload::isFinishing, 15000));

        String key = RetrofitManager.getInstance().createReq(HttpService.class).homeAlbum(AppSharePreferences.getUserId())
                .toBlocking().first().getData().get(0).getImg();
        // The bytes fetched from the stored image's URL must equal the file's bytes, which shows
        // the photo was stored unchanged.
        assertTrue(Arrays.equals(Files.readAllBytes(photo.toPath()), AppRun.fetch(ImageUtils.getUrl(key))));
        // A count of 2 is the adding tile plus the new photo.
        assertTrue(AppRun.waitFor(() -> album.getAdapter().getItemCount() == 2, 5000));
        // The photo's tile, next to the adding one (a swipe along the row brings it up).
        album.scrollToPosition(1);
        assertTrue(AppRun.waitFor(() -> {
            AppRun.shown(album, "");
            RecyclerView.ViewHolder tile = album.findViewHolderForAdapterPosition(1);
            // Checked on each retry, because the tile's image loads later; the colour at the
            // centre of the image only has to be near green.
            return tile != null && AppRun.near(AppRun.centreColour((ImageView) tile.itemView.findViewById(R.id.ha_image)), Color.GREEN);
        }, 10000));
    }
}
