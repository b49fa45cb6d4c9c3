/*
 * Drives the profile-editing screens under Robolectric against one local backend that is started
 * once for the whole class. Each test logs in with its own phone number, reaches a profile screen
 * (from the mine tab, from the user's own home page, or by building the older screen directly),
 * clicks through real views and dialog fragments, and then checks both what the screen shows and
 * what the server's user-info call returns. Replies arrive asynchronously, so most checks poll a
 * condition through AppRun.waitFor with a timeout rather than asserting at once. After each test
 * all screens are closed.
 */
package com.bramerix.cbn4android.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.PictureSelectorActivity;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.luck.picture.lib.PictureSelector;

import backend.BackendServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

/** From the mine tab's header, rename myself on the profile screen, then log out; or take a new avatar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelfInfoActivityTest {
    /**
     * Shared by every test in the class: each login and each direct API check goes to this one
     * server, so the data one test writes stays there for the tests after it.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        // Runs once before any test; stopBackend releases it once after the last one.
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** A screen left open would lay itself out while the next test's app starts. */
    @After
    public void closeScreens() {
        AppRun.closeScreens();
    }

    @Test
    public void renameThenLogOut() throws Exception {
        // Every test logs in with a different phone number. Edits made in one test therefore
        // cannot change what another expects, such as the initial gender 保密.
        SelfInfoActivity info = selfInfo("13800000041");
        String userId = AppSharePreferences.getUserId();

        info.findViewById(R.id.rlName).performClick();
        // The condition is already true and there is no time to wait, so this call matters only
        // for any pending app work it lets run. The dialog fragment the click shows is looked up
        // only after it.
        AppRun.waitFor(() -> true, 0);
        Dialog edit = ((DialogFragment) info.getSupportFragmentManager().findFragmentByTag("sendMessageFragment")).getDialog();
        ((TextView) edit.findViewById(R.id.dialog_edit)).setText("新名字");
        edit.findViewById(R.id.dialog_send).performClick();
        TextView name = info.findViewById(R.id.tvNickName);
        // The label changes only after the server has answered the rename, hence the five-second
        // poll.
        assertTrue(AppRun.waitFor(() -> "新名字".equals(name.getText().toString()), 5000));
        // Reads the nickname back from the server for the logged-in user's id, so the check covers
        // what was stored, not only what the screen shows.
        assertEquals("新名字", RetrofitManager.getInstance().createReq(HttpService.class)
                .getMessageUesrInfo(userId).toBlocking().first().getData().getNickname());

        info.findViewById(R.id.btnLogout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_sure).performClick();
        // Confirming the exit dialog must start the register screen, finish the profile screen and
        // clear the logged-in flag; the next three assertions check each of these in turn.
        Activity next = AppRun.follow(5000);
        assertTrue(String.valueOf(next), next instanceof RegisterActivity);
        assertTrue(info.isFinishing());
        assertFalse(AppSharePreferences.isLogined());
    }

    /** A nickname at its full width (eight double-width characters) is selected and typed over with a short one. */
    @Test
    public void fullNicknameIsTypedOver() throws Exception {
        SelfInfoActivity info = selfInfo("13800000043");
        TextView name = info.findViewById(R.id.tvNickName);
        // The eight-character name goes in first and the two-character one replaces it. The loop
        // fails if either one does not reach the label within five seconds.
        for (String typed : new String[]{"财经频道忠实观众", "小明"}) {
            info.findViewById(R.id.rlName).performClick();
            AppRun.waitFor(() -> true, 0);
            Dialog edit = ((DialogFragment) info.getSupportFragmentManager().findFragmentByTag("sendMessageFragment")).getDialog();
            EditText box = edit.findViewById(R.id.dialog_edit);
            // The keyboard commits the typed text over the selection, as it does after "select all".
            box.selectAll();
            box.getText().replace(box.getSelectionStart(), box.getSelectionEnd(), typed);
            edit.findViewById(R.id.dialog_send).performClick();
            // The typed text doubles as the failure message, so a failing run names the step that
            // did not arrive.
            assertTrue(typed, AppRun.waitFor(() -> typed.equals(name.getText().toString()), 5000));
        }
        // After the loop the server must hold 小明. If any of the long name had survived the
        // overwrite, this would differ.
        assertEquals("小明", RetrofitManager.getInstance().createReq(HttpService.class)
                .getMessageUesrInfo(AppSharePreferences.getUserId()).toBlocking().first().getData().getNickname());
    }

    /** A new user (gender 保密) opens the gender picker and confirms the entry it shows, 女. */
    @Test
    public void genderShownInThePickerIsConfirmed() throws Exception {
        SelfInfoActivity info = selfInfo("13800000044");
        TextView gender = info.findViewById(R.id.tvGender);
        // Waits until the user's stored gender has reached the label before the picker is opened,
        // so the picker starts from 保密.
        assertTrue(AppRun.waitFor(() -> "保密".equals(gender.getText().toString()), 5000));

        info.findViewById(R.id.rlGender).performClick();
        AppRun.waitFor(() -> true, 0);
        ((DialogFragment) info.getSupportFragmentManager().findFragmentByTag("genderFragmentDialog")).getDialog()
                .findViewById(R.id.tv_sexdialog_sure).performClick();
        // Confirming without scrolling takes the entry the picker shows first. On screen it
        // becomes 女, and on the server it is stored as the number 2.
        assertTrue(AppRun.waitFor(() -> "女".equals(gender.getText().toString()), 5000));
        assertEquals(2, RetrofitManager.getInstance().createReq(HttpService.class)
                .getMessageUesrInfo(AppSharePreferences.getUserId()).toBlocking().first().getData().getGender());
    }

    /** Edited from my own page, the gender and birthday picked are shown when the profile is opened there again. */
    @Test
    public void pickedGenderAndBirthdayAreShownOnReopening() throws Exception {
        // Enters through the user's own home page rather than the mine tab, then reaches the
        // profile screen through that page's homeBj view.
        Activity main = AppRun.logIn(backend, "13800000046");
        HomePageActivity.actionStart(main, AppSharePreferences.getUserId());
        Activity page = AppRun.follow(5000);
        page.findViewById(R.id.homeBj).performClick();
        SelfInfoActivity info = (SelfInfoActivity) AppRun.follow(5000);
        info.findViewById(R.id.rlGender).performClick();
        AppRun.waitFor(() -> true, 0);
        ((DialogFragment) info.getSupportFragmentManager().findFragmentByTag("genderFragmentDialog")).getDialog()
                .findViewById(R.id.tv_sexdialog_sure).performClick();
        info.findViewById(R.id.rlBirthday).performClick();
        // Presses the view showing 确定 in the latest dialog, which accepts whatever date the
        // birthday picker offers by default.
        AppRun.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // Read straight after confirming, this text is what the reopened screen must show again.
        String birthday = ((TextView) info.findViewById(R.id.tvBirthday)).getText().toString();
        // Waits until both edits are in the stored user: gender 2 and a non-zero birthday. Only
        // then is the screen closed, so reopening reads the saved values.
        assertTrue(AppRun.waitFor(() -> AppSharePreferences.getUser().getGender() == 2
                && AppSharePreferences.getUser().getBirthday() != 0, 5000));
        info.finish();

        AppRun.waitFor(() -> false, 1100); // the page takes one tap a second
        page.findViewById(R.id.homeBj).performClick();
        SelfInfoActivity again = (SelfInfoActivity) AppRun.follow(5000);
        assertEquals("女", ((TextView) again.findViewById(R.id.tvGender)).getText().toString());
        assertEquals(birthday, ((TextView) again.findViewById(R.id.tvBirthday)).getText().toString());
    }

    /** On the older profile screen a signature longer than a nickname is shown whole after the nickname dialog was open. */
    @Test
    public void signatureIsEditedWholeAfterTheNicknameDialog() throws Exception {
        // Logs in and then builds the older profile screen directly with Robolectric, not by
        // navigating to it.
        AppRun.logIn(backend, "13800000045");
        com.bramerix.cbn4android.activity.SelfInfoActivity info =
                Robolectric.buildActivity(com.bramerix.cbn4android.activity.SelfInfoActivity.class).setup().get();
        // Eight characters, longer than the short nickname used elsewhere in these tests.
        String sign = "每天都看第一财经";
        info.findViewById(R.id.rlSign).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText box = edit.findViewById(R.id.etContent);
        box.setText(sign);
        edit.findViewById(R.id.tvChange).performClick();
        TextView shown = info.findViewById(R.id.tvSelfSign);
        assertTrue(AppRun.waitFor(() -> sign.equals(shown.getText().toString()), 5000));

        // The nickname dialog is cancelled through the dialog object taken from the signature
        // click. The test therefore expects both fields to be edited in that one dialog.
        info.findViewById(R.id.rlName).performClick();
        edit.findViewById(R.id.tvCancel).performClick();
        info.findViewById(R.id.rlSign).performClick();
        // The same box must still hold the whole signature once the signature row is opened again.
        assertEquals(sign, box.getText().toString());
    }

    /** Logs in as this user and opens the profile from the mine tab. */
    private static SelfInfoActivity selfInfo(String phone) throws Exception {
        Activity main = AppRun.logIn(backend, phone);
        // Switches to the mine tab and lets pending work run, so that its rlSelfInfo row exists
        // before it is clicked.
        main.findViewById(R.id.tabLinearFoure).performClick();
        AppRun.waitFor(() -> true, 0);
        main.findViewById(R.id.rlSelfInfo).performClick();
        // The cast fails the test if the next screen started is not the profile screen.
        return (SelfInfoActivity) AppRun.follow(5000);
    }

    /**
     * The camera opens and is left; then a photo from the gallery, cut square by the picker, reaches the storage and
     * shows on the profile and the mine tab.
     */
    @Test
    public void galleryPhotoBecomesTheAvatar() throws Exception {
        // Puts a red picture named me.jpg where the gallery picker can offer it; red is the colour
        // the avatar views are later checked for.
        AppRun.takePhoto("me.jpg", Color.RED);
        Activity main = AppRun.logIn(backend, "13800000042");
        main.findViewById(R.id.tabLinearFoure).performClick();
        AppRun.waitFor(() -> true, 0);
        // Held from the mine tab before leaving it, so the last assertion sees whether that tab's
        // avatar was updated too.
        ImageView mineHead = main.findViewById(R.id.rivHead);
        main.findViewById(R.id.rlSelfInfo).performClick();
        SelfInfoActivity info = (SelfInfoActivity) AppRun.follow(5000);

        // 拍照 opens the phone's camera; leaving it without a photo changes nothing.
        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(info.getPackageManager()).addResolveInfoForIntent(capture, camera);
        info.findViewById(R.id.rlHead).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvTakePhone).performClick();
        Activity cameraPicker = AppRun.follow(5000);
        assertTrue(String.valueOf(cameraPicker), cameraPicker instanceof PictureSelectorActivity);
        // The picker's capture intent is answered with RESULT_CANCELED, like leaving the camera
        // without a photo. The picker must then finish, and its result is passed back to the
        // profile screen.
        Intent shooting = shadowOf(cameraPicker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shooting.getAction());
        shadowOf(cameraPicker).receiveResult(shooting, Activity.RESULT_CANCELED, null);
        assertTrue(cameraPicker.isFinishing());
        AppRun.returnResult(info, cameraPicker);

        info.findViewById(R.id.rlHead).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvChoosePic).performClick();
        // A second time, choosing from the gallery opens the picker; its cell 1 is tapped, which
        // both selects and finishes the picker.
        Activity picker = AppRun.picker(1);
        AppRun.pickerCell(picker, 1).performClick();
        assertTrue(picker.isFinishing());
        // The path of the square-cut file in the picker's result, compared later byte for byte
        // with what the server stored.
        String cut = PictureSelector.obtainMultipleResult(shadowOf(picker).getResultIntent()).get(0).getCutPath();
        AppRun.returnResult(info, picker);

        View uploading = info.findViewById(R.id.progressBar);
        ImageView head = info.findViewById(R.id.rivHead);
        // Up to ten seconds for the upload: the progress bar must be gone and the avatar's centre
        // must be near red.
        assertTrue(AppRun.waitFor(() -> uploading.getVisibility() == View.GONE && AppRun.near(AppRun.centreColour(head), Color.RED), 10000));
        String icon = RetrofitManager.getInstance().createReq(HttpService.class)
                .getMessageUesrInfo(AppSharePreferences.getUserId()).toBlocking().first().getData().getUserIcon();
        // The stored icon key must resolve to a URL under this backend's img/ path. The URL itself
        // is the failure message.
        assertTrue(ImageUtils.getUrl(icon), ImageUtils.getUrl(icon).startsWith(backend.url() + "img/"));
        // The bytes served for the icon must equal the cut file, so the upload sent the cropped
        // picture.
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(Paths.get(cut)), AppRun.fetch(ImageUtils.getUrl(icon))));
        assertTrue(AppRun.waitFor(() -> AppRun.near(AppRun.centreColour(mineHead), Color.RED), 5000));
    }
}
