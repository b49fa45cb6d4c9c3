package com.bramerix.cbn4android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.my.ShareLatelyActivity;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControllTvActivityTest {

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

    /** A programme thrown to the linked TV opens the remote control once the TV plays it. */
    @Test
    public void programThrownToTheTvOpensTheRemoteControl() {
        MainActivity main = TvBox.logIn(backend, "13800000002");
        ControllTvActivity control = remoteOfTheProgrammeOnTheTv(main);
        // The first visit shows the gesture guide over the remote; a tap closes it and brings up the bars.
        TvBox.find(control, R.id.ctGuideView).performClick();
        assertTrue(AppRun.waitFor(() -> !TvBox.find(control, R.id.tvIntoCtPattern).isShown(), 3000));
        assertTrue(TvBox.find(control, R.id.ivPlayStatus).isShown());
        TvBox.find(control, R.id.ivPlayStatus).performClick();
        assertTrue(TvBox.heard().toString(), AppRun.waitFor(() -> TvBox.heardType(21), 3000));
    }

    /**
     * From the remote control of a programme thrown to the TV, a clip of what the TV plays is published with its
     * own title and a cover framed from the programme, stored with the storage, and shared.
     */
    @Test
    public void clipOfTheProgrammeOnTheTvIsPublishedAndShared() throws Exception {
        MainActivity main = TvBox.logIn(backend, "13800000012");
        ControllTvActivity control = remoteOfTheProgrammeOnTheTv(main);
        TvBox.find(control, R.id.ivClip).performClick();
        assertTrue(TvBox.heard().toString(), AppRun.waitFor(() -> TvBox.heardType(7), 3000));
        // The box answers with the programme it plays, ten minutes in.
        String media = backend.url() + "media/program3001-1.mp4";
        TvBox.says("{\"type\":7,\"clipType\":0,\"pubConnEntity\":{\"data\":{\"programId\":\"3001\",\"sourceId\":\"1\","
                + "\"programUrl\":\"" + media + "\",\"programName\":\"山海之间\",\"curTime\":\"600\",\"videoTime\":\"1800\"}}}");
        assertTrue(AppRun.waitFor(() -> control.getSupportFragmentManager().findFragmentByTag("clipFragmentDialog") != null, 5000));
        DialogFragment clip = (DialogFragment) control.getSupportFragmentManager().findFragmentByTag("clipFragmentDialog");
        AppRun.waitFor(() -> clip.getDialog() != null, 5000);
        View dialog = clip.getDialog().getWindow().getDecorView();

        dialog.findViewById(R.id.clipEdit).performClick();
        AppRun.waitFor(() -> false, 300);
        DialogFragment edit = (DialogFragment) control.getSupportFragmentManager().findFragmentByTag("sendMessageFragment");
        ((TextView) edit.getDialog().findViewById(R.id.dialog_edit)).setText("山间的云");
        edit.getDialog().findViewById(R.id.dialog_send).performClick();
        dialog.findViewById(R.id.clipPublish).performClick();
        assertTrue(AppRun.waitFor(() -> dialog.findViewById(R.id.clipPublish).getVisibility() == View.GONE, 15000));

        dialog.findViewById(R.id.clipHsp).performClick();
        Intent[] next = new Intent[1];
        assertTrue(AppRun.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && ShareLatelyActivity.class.getName().equals(next[0].getComponent().getClassName()), 5000));
        ContentDto shared = GsonUtil.fromJson(next[0].getStringExtra("shareString"), ContentDto.class);
        ContentDto created = RetrofitManager.getInstance().createReq(HttpService.class).getContentDetail(0, shared.getContentId())
                .toBlocking().first().getData();
        assertEquals("山间的云", created.getTitle());
        // The cover is the frame at the start of the clip, as the storage framed it, kept under its key.
        byte[] cover = AppRun.fetch(ImageUtils.getUrl(created.getContentImg()));
        Bitmap stored = BitmapFactory.decodeByteArray(cover, 0, cover.length);
        Bitmap frame = BitmapFactory.decodeStream(new java.net.URL(media + "?vframe/png/offset/360").openStream());
        assertTrue(AppRun.near(stored.getPixel(2, stored.getHeight() / 2), frame.getPixel(2, frame.getHeight() / 2)));
    }

    /** Links the TV, throws a programme to it from its page and brings up the remote control the TV's answer opens. */
    private static ControllTvActivity remoteOfTheProgrammeOnTheTv(MainActivity main) {
        TvBox.link(main);
        ProgramActivity.jumpToProgramActivity(main, "3001", 0, 0, 0, 0);
        Activity program = TvBox.follow(ProgramActivity.class);
        TvBox.find(program, R.id.proKA).performClick();
        assertTrue(TvBox.heard().toString(), AppRun.waitFor(() -> TvBox.heardType(4), 3000));
        TvBox.says("{\"type\":4,\"operatStatues\":0,\"appVersion\":\"9.9.9\"}");
        return TvBox.follow(ControllTvActivity.class);
    }

    /** A video of the home's feed thrown to the TV linked from the home; one the policy keeps off TVs is refused. */
    @Test
    public void videoOfTheFeedThrownToTheLinkedTv() {
        MainActivity main = TvBox.logIn(backend, "13800000003");
        TvBox.link(main);
        View home = main.getWindow().getDecorView();
        Activity video = open(main, home, "理财入门第一课");
        TvBox.find(video, R.id.tx_tv_play).performClick();
        assertEquals("受政策原因，此内容暂不可投屏", ShadowToast.getTextOfLatestToast());
        video.finish();
        video = open(main, home, "云南自驾七日游");
        TvBox.find(video, R.id.tx_tv_play).performClick();
        assertTrue(TvBox.heard().toString(), AppRun.waitFor(() -> TvBox.heardType(3) && TvBox.heard().toString().contains("1010"), 3000));
    }

    private static Activity open(MainActivity main, View home, String title) {
        assertTrue(AppRun.waitFor(() -> AppRun.shown(home, title) != null, 10000));
        ((ViewGroup) AppRun.shown(home, title).getParent()).findViewById(R.id.abImg).performClick();
        Activity video = TvBox.follow(VideoDetailActivity.class);
        assertTrue(AppRun.waitFor(() -> AppRun.shown(video.getWindow().getDecorView(), title) != null, 5000));
        return video;
    }
}
