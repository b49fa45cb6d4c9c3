package com.bramerix.cbn4android.localStatistics;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import backend.BackendServer;

import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.cbn4android.AppRun;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The event log: what the app records is sent to the log server, and kept for a later sync while the server can't be reached. */
@RunWith(RobolectricTestRunner.class)
public class EventUtilsTest {

    @Test
    public void eventsStayQueuedWhenTheLogServerCannotBeReached() throws Exception {
        BackendServer backend = AppRun.startBackend();
        AppRun.logIn(backend, "13800000071");
        backend.stop(); // the network goes down

        // The Home key: the screen records leaving the app and syncs the log.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        AppRun.waitFor(() -> false, 1500);

        List<Object> queued = StatisticsSharePreferences.getEventTypeEntity();
        assertTrue(queued != null && GsonUtil.toJson(queued).contains("\"14\""));
    }
}
