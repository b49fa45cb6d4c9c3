/*
 * Runs voice assistant flows end to end against a backend server that AppRun starts once for the
 * class and that is stopped after all tests, with TvBox.leave after each test. Each test logs in,
 * links a TV and puts a programme on it through guideKnownWithTvInUse, then feeds speech through
 * the hear methods of WakeUpManager and MyRecognizer. AppRun.waitFor polls until the spoken text
 * shows up in what TvBox heard.
 */
package com.bramerix.cbn4android.view.voicehelper;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import backend.BackendServer;

import com.baidu.aip.asrwakeup3.core.recog.MyRecognizer;
import com.baidu.speech.WakeUpManager;
import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.MainActivity;
import com.bramerix.cbn4android.activity.ProgramActivity;
import com.bramerix.cbn4android.activity.TvBox;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class VoiceViewManagerTest {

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

    /** After the voice guide, the assistant's button opens push-to-talk, and what the user says goes to the TV in use. */
    @Test
    public void spokenCommandReachesTheTvInUse() {
        // Each test logs in with its own phone number, so the two tests do not share an account.
        MainActivity main = guideKnownWithTvInUse("13800000004");
        View[] button = new View[1];
        assertTrue(AppRun.waitFor(() -> {
            // The floating helper button is in its own window, not in the activity's view tree, so
            // it is searched among the window manager's views until that window is added.
            for (View view : ((ShadowWindowManagerImpl) shadowOf(main.getWindowManager())).getViews()) {
                if (view.findViewById(R.id.voice_float_iv_helper) != null) button[0] = view;
            }
            return button[0] != null;
        }, 3000));
        button[0].performClick();
        assertTrue(AppRun.waitFor(() -> TvBox.find(main, R.id.acrCenteImageView) != null, 3000));
        // A down event on the microphone image starts push-to-talk; the 200 ms wait lets listening
        // begin before speech is fed.
        TvBox.find(main, R.id.acrCenteImageView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        AppRun.waitFor(() -> false, 200);
        assertTrue(MyRecognizer.hear("我要看新闻联播"));
        // Both the spoken text and a message of type 33 must have been heard; on failure the
        // assert message lists everything heard.
        assertTrue(TvBox.heard().toString(), AppRun.waitFor(() -> TvBox.heard().stream().anyMatch(t -> t.contains("我要看新闻联播") && TvBox.heardType(33)), 3000));
    }

    /** Once the guide is known, saying the wake word opens the voice input, which listens at once; other speech opens nothing. */
    @Test
    public void wakeWordOpensTheVoiceInputForACommandToTheTv() {
        MainActivity main = guideKnownWithTvInUse("13800000006");
        // Speech that is not the wake word must leave the voice input closed, checked after a 300
        // ms wait.
        assertTrue(WakeUpManager.hear("今天天气怎么样"));
        AppRun.waitFor(() -> false, 300);
        assertNull(TvBox.find(main, R.id.acrCenteImageView));

        // Unlike push-to-talk, no touch on acrCenteImageView comes before MyRecognizer hears the
        // command.
        assertTrue(WakeUpManager.hear("小花小花"));
        assertTrue(AppRun.waitFor(() -> TvBox.find(main, R.id.acrCenteImageView) != null, 3000));
        assertTrue(MyRecognizer.hear("我要看新闻联播"));
        assertTrue(TvBox.heard().toString(), AppRun.waitFor(() -> TvBox.heard().stream().anyMatch(t -> t.contains("我要看新闻联播") && TvBox.heardType(33)), 3000));
    }

    /** Logs in, throws a programme to the TV so that it is in use, and answers the voice guide with "know" (microphone granted). */
    private static MainActivity guideKnownWithTvInUse(String phone) {
        MainActivity main = TvBox.logIn(backend, phone);
        TvBox.link(main);
        // Programme 3001 is opened and proKA clicked to send it to the linked TV; waiting for a
        // type 4 message confirms the TV got it before the guide is answered.
        ProgramActivity.jumpToProgramActivity(main, "3001", 0, 0, 0, 0);
        Activity program = TvBox.follow(ProgramActivity.class);
        TvBox.find(program, R.id.proKA).performClick();
        assertTrue(AppRun.waitFor(() -> TvBox.heardType(4), 3000));

        // The microphone permission is granted before the guide's know button is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TvBox.find(main, R.id.voice_guide_tv_know).performClick();
        return main;
    }
}
