/*
 * Robolectric tests of the mine tab's screenshot tool with a linked TV played by TvBox. The first
 * links a TV, taps the only tool, answers the type 29 request with a picture address on the local
 * backend, then checks the picture shows in ClipImgFragmentDialog, one file lands in DCIM/Camera,
 * and sharing it to a recent contact sends an image message whose local path is that file. The
 * second leaves before the TV answers and checks no late tip appears. TvBox.leave runs after each
 * test.
 */
package com.bramerix.cbn4android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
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
import com.bramerix.cbn4android.activity.my.ShareLatelyActivity;
import com.bramerix.cbn4android.fragment.dialogFragment.ClipImgFragmentDialog;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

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

    /**
     * The "截屏" tool of the mine tab asks the linked TV for its picture, which opens in the screenshot dialog and
     * is saved (storage granted); the dialog's in-app share sends the saved picture to a recent contact.
     */
    @Test
    public void screenshotToolShowsSavesAndSharesTheTvPicture() throws Exception {
        MainActivity main = TvBox.logIn(backend, "13800000005");
        // A message from u104 sent before the share so that the recent-contact screen later has an
        // entry to pick; its type and userId attributes are set before sending.
        EMMessage hello = EMMessage.createTxtSendMessage("在吗", AppSharePreferences.getUser().getHxName());
        hello.setFrom("u104");
        hello.setAttribute("type", 10);
        hello.setAttribute("userId", "104");
        EMClient.getInstance().chatManager().sendMessage(hello);
        // Storage is granted up front so saving the picture does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TvBox.link(main, "5678", "u202");
        View tool = theOneTool(main);
        assertEquals("截屏", ((TextView) tool.findViewById(R.id.mineText)).getText().toString());
        tool.findViewById(R.id.mineRoot).performClick();

        // The tap sends a type 29 message to the TV; the test waits until u202 has heard it before
        // answering.
        assertTrue(AppRun.waitFor(() -> TvBox.heardType("u202", 29), 3000));
        // The reply carries status 4 and a picture address on the local backend, which the dialog
        // loads.
        TvBox.says("u202", "{\"type\":29,\"operatStatues\":4,\"screenShotsUrl\":\"" + backend.url() + "img/user202.png\"}");
        // The dialog may sit in a child fragment manager, hence the nested search; the wait ends
        // once its image view holds a bitmap.
        assertTrue(AppRun.waitFor(() -> dialog(main) != null && dialog(main).getDialog() != null
                && ((ImageView) dialog(main).getDialog().findViewById(R.id.clipImg)).getDrawable() instanceof BitmapDrawable, 5000));
        // listFiles gives null when the folder does not exist, which would end the next line with
        // an exception instead of an assertion.
        File[] saved = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);

        dialog(main).getDialog().findViewById(R.id.clipHsp).performClick();
        Activity lately = TvBox.follow(ShareLatelyActivity.class);
        RecyclerView contacts = lately.findViewById(R.id.latelyRecycler);
        assertTrue(AppRun.waitFor(() -> AppRun.shown(contacts, "美食达人小林") != null, 5000));
        // Selects the first contact row, then confirms; the confirm dialog is found only after the
        // looper has run.
        contacts.getChildAt(0).findViewById(R.id.latelyRoot).performClick();
        lately.findViewById(R.id.llBtu).performClick();
        shadowOf(getMainLooper()).idle();
        DialogFragment send = (DialogFragment) ((FragmentActivity) lately).getSupportFragmentManager().findFragmentByTag("contactShareFragment");
        send.getDialog().findViewById(R.id.llSure).performClick();
        // The shared picture is the newest message in the conversation with u104, and its image
        // body should point at the saved file.
        EMMessage picture = EMClient.getInstance().chatManager().getConversation("u104").getLastMessage();
        assertEquals(saved[0].getPath(), ((EMImageMessageBody) picture.getBody()).getLocalUrl());
    }

    /** Leaving the app while the TV has not answered yet: the screenshot's wait ends with the screen, no late tip. */
    @Test
    public void leavingBeforeTheTvAnswersEndsTheWait() throws Exception {
        MainActivity main = TvBox.logIn(backend, "13800000055");
        TvBox.link(main, "5678", "u202");
        theOneTool(main).findViewById(R.id.mineRoot).performClick();
        assertTrue(AppRun.waitFor(() -> TvBox.heardType("u202", 29), 3000));
        // Leaving before any reply; the seven-second wait below gives any pending timeout time to
        // fire.
        TvBox.leave();
        ShadowToast.reset();
        // A condition that never holds just waits out the full seven seconds.
        AppRun.waitFor(() -> false, 7000);
        assertFalse(ShadowToast.showedToast("不支持截屏"));
    }

    /** The mine tab's one tool for the linked TV, laid out so that a tap reaches it. */
    private static View theOneTool(MainActivity main) {
        main.findViewById(R.id.tabLinearFoure).performClick();
        RecyclerView tools = main.findViewById(R.id.mRecyclerTool);
        assertTrue(AppRun.waitFor(() -> tools.getAdapter() != null && tools.getAdapter().getItemCount() == 1, 5000));
        // A zero measure spec is UNSPECIFIED; measuring and laying out by hand gives the child
        // real bounds so the tap reaches it.
        tools.measure(0, 0);
        tools.layout(0, 0, 1000, 1000);
        return tools.getChildAt(0);
    }

    private static ClipImgFragmentDialog dialog(MainActivity main) {
        return dialog(main.getSupportFragmentManager());
    }

    /**
     * Depth-first search of the fragment tree: a direct match is returned first, otherwise each
     * added fragment's child manager is searched; null when none is found.
     */
    private static ClipImgFragmentDialog dialog(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof ClipImgFragmentDialog) return (ClipImgFragmentDialog) fragment;
            ClipImgFragmentDialog inner = fragment.isAdded() ? dialog(fragment.getChildFragmentManager()) : null;
            if (inner != null) return inner;
        }
        return null;
    }
}
