/*
 * Checks that a screenshot handed to the clip dialog is written to a file and passed to the in-app
 * share screen. The test grants storage writing, creates the camera folder, shows the dialog with
 * a solid blue bitmap, taps its in-app share button and reads the intent that follows.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;

import backend.BackendServer;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.my.ShareLatelyActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ClipImgFragmentDialogTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** A screenshot of the live screen is saved and shared inside the app: the share page gets the saved picture. */
    @Test
    public void screenshotIsSavedAndSharedInTheApp() throws Exception {
        FragmentActivity main = (FragmentActivity) AppRun.logIn(backend, "13800000061");
        // The write permission is granted before the dialog opens, so saving the picture is not
        // stopped by a permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A phone has its camera folder, where the app saves pictures.
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera").mkdirs();
        // A 160 by 90 bitmap filled with one colour is enough to produce a non-empty image file.
        Bitmap shot = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.BLUE);
        ClipImgFragmentDialog clip = ClipImgFragmentDialog.newInstance(1, shot);
        clip.show(main.getSupportFragmentManager(), "clipImgFragmentDialog");
        AppRun.waitFor(() -> clip.getDialog() != null, 5000);

        clip.getDialog().findViewById(R.id.clipHsp).performClick();
        Intent[] next = new Intent[1];
        // Intents are popped until one names an explicit component; that one is kept in the array
        // so the lambda can hand it out.
        assertTrue(AppRun.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null, 5000));
        assertEquals(ShareLatelyActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(100, next[0].getIntExtra("shareType", 0));
        // File.length returns 0 for a path that does not exist, so this also proves the picture
        // was written where the extra points.
        assertTrue(new File(next[0].getStringExtra("shareString")).length() > 0);
    }
}
