package com.bramerix.cbn4android.activity.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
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

/** F1: the family group's album lists what its members put in, and a photo opens in the preview. */
@RunWith(RobolectricTestRunner.class)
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

    @Test
    public void albumListsThePhotoAndPreviewsIt() throws Exception {
        Activity main = AppRun.logIn(backend, "13800000004");
        while (shadowOf(main.getApplication()).getNextStartedActivity() != null) { }
        HttpService http = RetrofitManager.getInstance().createReq(HttpService.class);
        // Linking the living-room TV makes its family group, whose album the upload screen fills.
        http.bindingTv("201", 0, "", "", "", 0).toBlocking().first();
        PictureGroupBean album = http.getPictureGroup(0, 20).toBlocking().first().getData().get(0);
        http.putData(album.getAlbumId(), "", "img/photo1.png", "", 0, 0, 1).toBlocking().first();

        PhotoGroupListActivity.actionStart(main, album.getAlbumId(), album.getGroupId(), album.getAdminId(), album.getName(),
                album.getTotalMemory(), album.getUsedMemory());
        Activity photos = AppRun.follow(5000);
        RecyclerView list = photos.findViewById(R.id.recycler_view);
        assertTrue(AppRun.waitFor(() -> list.getAdapter() != null && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1, 5000));
        assertTrue(AppRun.shows(list, "来自用户0004"));
        list.getChildAt(0).findViewById(R.id.image).performClick();
        Activity preview = AppRun.follow(5000);
        assertTrue(String.valueOf(preview), preview instanceof PicturePreviewActivity);
    }
}
