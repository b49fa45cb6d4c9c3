package com.bramerix.cbn4android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendServer;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.MainActivity;
import com.bramerix.cbn4android.activity.TvBox;
import com.bramerix.cbn4android.fragment.dialogFragment.ClipImgFragmentDialog;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentScreenshotTest {

    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppRun.startBackend();
    }

    @After
    public void leave() {
        TvBox.leave();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** D3: the "截屏" tool of the mine tab asks the linked TV for its picture, which opens in the screenshot dialog. */
    @Test
    public void screenshotToolShowsTheTvPicture() {
        MainActivity main = TvBox.logIn(backend, "13800000005");
        TvBox.link(main, "5678", "u202");
        main.findViewById(R.id.tabLinearFoure).performClick();
        RecyclerView tools = main.findViewById(R.id.mRecyclerTool);
        assertTrue(AppRun.waitFor(() -> tools.getAdapter() != null && tools.getAdapter().getItemCount() == 1, 5000));
        tools.measure(0, 0);
        tools.layout(0, 0, 1000, 1000);
        assertEquals("截屏", ((TextView) tools.getChildAt(0).findViewById(R.id.mineText)).getText().toString());
        tools.getChildAt(0).findViewById(R.id.mineRoot).performClick();

        assertTrue(AppRun.waitFor(() -> TvBox.heardType("u202", 29), 3000));
        TvBox.says("u202", "{\"type\":29,\"operatStatues\":4,\"screenShotsUrl\":\"" + backend.url() + "img/user202.png\"}");
        assertTrue(AppRun.waitFor(() -> dialog(main) != null && dialog(main).getDialog() != null
                && ((ImageView) dialog(main).getDialog().findViewById(R.id.clipImg)).getDrawable() instanceof BitmapDrawable, 5000));
    }

    private static ClipImgFragmentDialog dialog(MainActivity main) {
        return dialog(main.getSupportFragmentManager());
    }

    private static ClipImgFragmentDialog dialog(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof ClipImgFragmentDialog) return (ClipImgFragmentDialog) fragment;
            ClipImgFragmentDialog inner = fragment.isAdded() ? dialog(fragment.getChildFragmentManager()) : null;
            if (inner != null) return inner;
        }
        return null;
    }
}
