/*
 * Drives the red-packet rain that the column live room opens and checks the result against the
 * wallet. A fake accelerometer is added to Robolectric's sensor manager before the live screen
 * starts, then three strong readings are sent with real pauses between them. The main looper's
 * clock is moved past the shaking time, after which the result dialog appears. The amount it shows
 * must equal the gifts figure the backend reports for the account and be above zero.
 */
package com.bramerix.cbn4android.fragment.dialogFragment.redPacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import backend.BackendServer;

import com.bramerix.cbn4android.AppRun;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.ColumnLiveActivity;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

/** The live room's red-packet rain (ColumnLiveActivity opens it, activity type 5): shaking, then the draw's result, paid into the wallet. */
@RunWith(RobolectricTestRunner.class)
public class RedRockDialogFragmentTest {
    private static BackendServer backend;

    @BeforeClass
    public static void start() {
        backend = AppRun.startBackend();
    }

    @AfterClass
    public static void stop() {
        backend.stop();
    }

    @Test
    public void theLiveRoomsRainIsShakenUntilTimeUpThenShowsTheWonAmount() throws Exception {
        Activity main = AppRun.logIn(backend, "13800000091");
        SensorManager sensors = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager phone = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The sensor is registered before the live screen opens, so the dialog finds an
        // accelerometer when it starts listening.
        phone.addSensor(accelerometer);

        // The live room of the column on air opens its red-packet rain (activity 701) by itself.
        ColumnLiveActivity.jumpColumnLiveActivity(main, "0", 11, null, 1);
        FragmentActivity live = (FragmentActivity) AppRun.follow(5000);
        assertTrue(live instanceof ColumnLiveActivity);
        // The rain dialog opens by itself, so the test polls up to ten seconds for its tag.
        assertTrue(AppRun.waitFor(() -> live.getSupportFragmentManager().findFragmentByTag("RedRockDialogFragment") != null, 10000));
        for (int i = 0; i < 3; i++) {
            // Each reading has 20 on x and 9.8 on z, a force well above gravity alone, and is sent
            // to every registered listener.
            phone.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{20f, 0f, 9.8f}).build());
            Thread.sleep(120); // the dialog counts at most one shake per 100 ms
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // the shake time runs out

        // The result dialog is awaited after the time runs out; the lookup below uses it whether
        // or not the wait succeeded.
        AppRun.waitFor(() -> live.getSupportFragmentManager().findFragmentByTag("RedLuckResultDialogFragment") != null, 5000);
        DialogFragment result = (DialogFragment) live.getSupportFragmentManager().findFragmentByTag("RedLuckResultDialogFragment");
        String amount = ((TextView) result.getDialog().findViewById(R.id.fragment_result_num)).getText().toString();
        HttpService api = RetrofitManager.getInstance().createReq(HttpService.class);
        // The wallet's gifts figure is read from the backend and compared as text with the amount
        // the dialog shows.
        assertEquals(amount, api.getUserAccountInfo().toBlocking().first().getData().getGifts());
        // A positive amount shows the draw paid something, not just that both sides agree.
        assertTrue(Double.parseDouble(amount) > 0);
    }
}
