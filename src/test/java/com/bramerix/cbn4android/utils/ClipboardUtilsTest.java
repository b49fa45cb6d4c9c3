package com.bramerix.cbn4android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import backend.BackendServer;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.activity.ColumnLiveActivity;
import com.bramerix.cbn4android.activity.ProgramActivity;
import com.bramerix.cbn4android.activity.my.HomePageActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class ClipboardUtilsTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** The text a sharer's app copies: the scene, AES-encrypted with the app's key, wrapped in "hbp". */
    private static String token(String scene) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8), "AES"));
        return "hbp" + Base64.encodeToString(cipher.doFinal(scene.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP) + "hbp";
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /** Copies text while a programme page is open, leaves the app and comes back to that page. */
    private static void comeBackWith(Activity from, String text) throws Exception {
        ProgramActivity.jumpToProgramActivity(from, "3001", 0, 0, 0, 0);
        Intent[] intent = new Intent[1];
        AppRun.waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && intent[0].getComponent() != null && intent[0].getComponent().getClassName().equals(ProgramActivity.class.getName()), 5000);
        ActivityController<ProgramActivity> page = Robolectric.buildActivity(ProgramActivity.class, intent[0]).setup();
        page.pause().stop();
        clipboard().setPrimaryClip(ClipData.newPlainText("", text));
        page.restart().start().resume();
    }

    /** A token for a person's page, copied before the app opens, opens that page once the app has started. */
    @Test
    public void copiedTokenOpensTheSharedPage() throws Exception {
        clipboard().setPrimaryClip(ClipData.newPlainText("", token("{\"type\":2,\"userId\":\"104\"}")));
        AppRun.logIn(backend, "13800000021");
        Activity page = AppRun.follow(10000);
        assertEquals(HomePageActivity.class, page.getClass());
        assertEquals("104", page.getIntent().getStringExtra("uId"));
        assertEquals("", String.valueOf(clipboard().getPrimaryClip().getItemAt(0).getText()).replace("null", ""));
    }

    /** A type-1 token copied while the app is in the background links the TV it names when the user comes back. */
    @Test
    public void tvTokenLinksTheTvOnComingBack() throws Exception {
        Activity main = AppRun.logIn(backend, "13800000022");
        comeBackWith(main, token("{\"type\":1,\"checkType\":1,\"userId\":\"201\"}"));
        assertTrue(AppRun.waitFor(() -> !AppSharePreferences.getBindUserList().isEmpty(), 5000));
        assertEquals("201", AppSharePreferences.getBindUserList().get(0).getUserId());
        assertEquals("连线成功", ShadowToast.getTextOfLatestToast());
    }

    /** The next activity the app starts of the given class (others are passed over), or null. */
    private static Intent started(Class<?> type) {
        Intent[] next = new Intent[1];
        return AppRun.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(type.getName()), 5000) ? next[0] : null;
    }

    /** A column token links the column and opens its live room; copied again, the line is busy but the room still opens. */
    @Test
    public void columnTokenOpensTheLiveRoomEvenWhenTheLineIsBusy() throws Exception {
        Activity main = AppRun.logIn(backend, "13800000023");
        String column = token("{\"type\":1,\"checkType\":6,\"columnCode\":\"8811\"}");
        comeBackWith(main, column);
        assertEquals(11, started(ColumnLiveActivity.class).getIntExtra("columnId", 0));
        assertEquals(1, AppSharePreferences.getBindUserList().size());

        comeBackWith(main, column);
        assertEquals(11, started(ColumnLiveActivity.class).getIntExtra("columnId", 0));
        assertEquals(1, AppSharePreferences.getBindUserList().size());
    }
}
