package com.bramerix.cbn4android.fragment.dialogFragment.redPacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.utils.DialogUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

/** H2: the live room's red-packet rain: shaking, then the draw's result, paid into the wallet. */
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
    public void shakesUntilTimeUpThenShowsWonAmount() throws Exception {
        AppRun.signIn(backend, "13800000091");
        HttpService api = RetrofitManager.getInstance().createReq(HttpService.class);
        ColumnActivityBean rain = api.getActivityDetail("701", "1").toBlocking().first().getData();
        // stands in for the live room (ColumnLiveActivity), which shows the rain over its player
        FragmentActivity live = Robolectric.buildActivity(UMBaseActivity.class).setup().get();
        SensorManager sensors = (SensorManager) live.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager phone = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        phone.addSensor(accelerometer);

        DialogUtils.showRedRockDialog(live, rain, 2, false, 1); // as the live room does when the rain starts
        AppRun.waitFor(() -> live.getSupportFragmentManager().findFragmentByTag("RedRockDialogFragment") != null, 5000);
        for (int i = 0; i < 3; i++) {
            phone.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{20f, 0f, 9.8f}).build());
            Thread.sleep(120); // the dialog counts at most one shake per 100 ms
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // the shake time runs out

        AppRun.waitFor(() -> live.getSupportFragmentManager().findFragmentByTag("RedLuckResultDialogFragment") != null, 5000);
        DialogFragment result = (DialogFragment) live.getSupportFragmentManager().findFragmentByTag("RedLuckResultDialogFragment");
        String amount = ((TextView) result.getDialog().findViewById(R.id.fragment_result_num)).getText().toString();
        assertEquals(amount, api.getUserAccountInfo().toBlocking().first().getData().getGifts());
        assertTrue(Double.parseDouble(amount) > 0);
    }
}
