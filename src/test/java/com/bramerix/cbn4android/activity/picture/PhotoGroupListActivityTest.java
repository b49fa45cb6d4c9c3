/*
 * Tests the family group album under Robolectric against a shared local backend: its list of
 * uploads, photo and video previews, uploading two gallery photos, and cancelling a download.
 * albumWithOneRow sets up each test. It logs in, links a TV so that a family group exists, puts
 * one item into that group's album through the API and opens the album screen. It also keeps main,
 * http and album for the test body to use. After each test, screens are closed and the EmUtils
 * session is logged out, since every test logs in as another user.
 */
package com.bramerix.cbn4android.activity.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.bean.picture.PictureGroupBean;
import com.bramerix.cbn4android.bean.picture.PictureGroupItemBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.utils.EmUtils;
import com.bramerix.cbn4android.view.player.NiceVideoPlayer;
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager;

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

/** The family group's album lists what its members put in, a photo opens in the preview, and two photos go up. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoGroupListActivityTest {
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

    /**
     * Written by albumWithOneRow and read by the test that called it; each test sets them again.
     */
    private Activity main;
    private HttpService http;
    private PictureGroupBean album;

    /** Logs in, links the TV, puts one picture or video into its family group's album and opens the album on that row. */
    private Activity albumWithOneRow(String phone, String tv, String img, String video, int type) throws Exception {
        main = AppRun.logIn(backend, phone);
        // Empties Robolectric's record of activities started during login, so that only activities
        // started later remain to be picked up.
        while (shadowOf(main.getApplication()).getNextStartedActivity() != null) { }
        http = RetrofitManager.getInstance().createReq(HttpService.class);
        // Linking the TV makes its family group, whose album the upload screen fills.
        http.bindingTv(tv, 0, "", "", "", 0).toBlocking().first();
        // The first album of the first page (offset 0, up to 20) is the one created by the
        // linking.
        album = http.getPictureGroup(0, 20).toBlocking().first().getData().get(0);
        // The item is either an image path with type 0 or a video path with type 1, as the callers
        // pass them.
        http.putData(album.getAlbumId(), "", img, video, type, 0, 1).toBlocking().first();

        PhotoGroupListActivity.actionStart(main, album.getAlbumId(), album.getGroupId(), album.getAdminId(), album.getName(),
                album.getTotalMemory(), album.getUsedMemory());
        Activity photos = AppRun.follow(5000);
        RecyclerView list = photos.findViewById(R.id.recycler_view);
        // Waits until the adapter has loaded exactly the one uploaded row. The cast to
        // BaseQuickAdapter reads its data list.
        assertTrue(AppRun.waitFor(() -> list.getAdapter() != null && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1, 5000));
        return photos;
    }

    @Test
    public void albumListsThePhotoAndPreviewsIt() throws Exception {
        Activity photos = albumWithOneRow("13800000004", "201", "img/photo1.png", "", 0);
        RecyclerView list = photos.findViewById(R.id.recycler_view);
        // The row credits the uploader; 0004 matches the last four digits of the phone
        // 13800000004.
        assertTrue(AppRun.shows(list, "来自用户0004"));
        list.getChildAt(0).findViewById(R.id.image).performClick();
        Activity preview = AppRun.follow(5000);
        assertTrue(String.valueOf(preview), preview instanceof PicturePreviewActivity);
        preview.finish();

        // Two photos of the phone's gallery with a title, from the album's upload button.
        File red = AppRun.takePhoto("red.jpg", Color.RED);
        File blue = AppRun.takePhoto("blue.jpg", Color.BLUE);
        photos.findViewById(R.id.upload).performClick();
        Activity picker = AppRun.picker(2);
        AppRun.pickerCell(picker, 1).performClick();
        AppRun.pickerCell(picker, 2).performClick();
        // With two cells picked, the picker's finish button reads 完成(2/9).
        assertTrue(AppRun.shows(picker.getWindow().getDecorView(), "完成(2/9)"));
        picker.findViewById(R.id.topRightText).performClick();
        AppRun.returnResult(photos, picker);
        Activity upload = AppRun.follow(5000);
        assertTrue(String.valueOf(upload), upload instanceof UploadMovieAndPictureActivity);
        ((EditText) upload.findViewById(R.id.upload_edit)).setText("周末的花");
        upload.findViewById(R.id.push).performClick();
        // The upload screen finishes only after the push; uploading two photos can take up to 15
        // seconds.
        assertTrue(AppRun.waitFor(upload::isFinishing, 15000));

        PictureGroupItemBean item = http.getPictureGroupItem(album.getAlbumId(), 0, 20).toBlocking().first().getData().get(0);
        assertEquals("周末的花", item.getTitle());
        // The item's img holds the storage keys joined by commas, here exactly two.
        String[] keys = item.getImg().split(",");
        assertEquals(2, keys.length);
        for (String key : keys) {
            byte[] stored = AppRun.fetch(ImageUtils.getUrl(key));
            // Each stored file must match one of the two photos byte for byte. Their order is not
            // assumed.
            assertTrue(key, Arrays.equals(stored, Files.readAllBytes(red.toPath())) || Arrays.equals(stored, Files.readAllBytes(blue.toPath())));
        }
        // Back in the album, the new row shows its title and both photos from the storage.
        photos.finish();
        // Opening the album again reloads its rows from the server, this time including the new
        // one.
        PhotoGroupListActivity.actionStart(main, album.getAlbumId(), album.getGroupId(), album.getAdminId(), album.getName(),
                album.getTotalMemory(), album.getUsedMemory());
        Activity again = AppRun.follow(5000);
        RecyclerView rows = again.findViewById(R.id.recycler_view);
        assertTrue(AppRun.waitFor(() -> AppRun.shown(rows, "周末的花") != null, 5000));
        RecyclerView pictures = rows.getChildAt(0).findViewById(R.id.item_recycler);
        assertEquals(2, pictures.getAdapter().getItemCount());
        // Colours are read repeatedly until both red and blue show, because the images arrive
        // asynchronously.
        assertTrue(AppRun.waitFor(() -> colours(pictures).contains(Color.RED) && colours(pictures).contains(Color.BLUE), 10000));
    }

    /** A video of the album opens in the preview, which plays it. */
    @Test
    public void albumVideoPlaysInThePreview() throws Exception {
        RecyclerView list = albumWithOneRow("13800000005", "202", "", "media/clip1.mp4", 1).findViewById(R.id.recycler_view);
        AppRun.shows(list, "");
        list.getChildAt(0).findViewById(R.id.movie_parent).performClick();
        Activity preview = AppRun.follow(5000);
        assertTrue(String.valueOf(preview), preview instanceof MoviePreviewActivity);
        NiceVideoPlayer player = preview.findViewById(R.id.video_player);
        // Playing is checked as the preview's player becoming the current one in
        // NiceVideoPlayerManager.
        assertTrue(AppRun.waitFor(() -> NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer() == player, 5000));
    }

    /** Closing the preview while it downloads the photo cancels the download, which ends with no dialog on the closed page. */
    @Test
    public void closingThePreviewCancelsItsDownload() throws Exception {
        RecyclerView list = albumWithOneRow("13800000006", "203", "img/photo1.png", "", 0).findViewById(R.id.recycler_view);
        AppRun.shows(list, "");
        list.getChildAt(0).findViewById(R.id.image).performClick();
        Activity preview = AppRun.follow(5000);
        preview.findViewById(R.id.download).performClick();
        // Closes every screen while the download started above is still running.
        AppRun.closeScreens();
        // The cancelled download announces itself only with the 取消下载 toast.
        assertTrue(AppRun.waitFor(() -> "取消下载".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    /** The colours the pictures of a row show, each taken as the nearest of red and blue (0 for neither). */
    private static java.util.List<Integer> colours(ViewGroup pictures) {
        AppRun.shown(pictures, "");
        java.util.List<Integer> colours = new java.util.ArrayList<>();
        for (int i = 0; i < pictures.getChildCount(); i++) {
            int shown = AppRun.centreColour((ImageView) pictures.getChildAt(i));
            // Red is tested first, then blue; a colour near neither counts as 0, so a picture that
            // is still loading adds 0.
            colours.add(AppRun.near(shown, Color.RED) ? Color.RED : AppRun.near(shown, Color.BLUE) ? Color.BLUE : 0);
        }
        return colours;
    }
}
