package com.bramerix.cbn4android;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import backend.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Every activity the manifest declares starts, against the backend stand-in, and shows its layout. */
@RunWith(RobolectricTestRunner.class)
public class ManifestActivitiesTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() {
        backend = BackendServer.start(0);
        System.setProperty("cbn.baseUrl", backend.url());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** The extras the app's own start helper puts for a screen that reads them unchecked (none for the others). */
    private static Intent started(String name) {
        Intent intent = new Intent();
        if (name.endsWith(".RedPackActivity") || name.endsWith(".RedBackDetailActivity")) {
            intent.putExtra("returnCount", "1.00").putExtra("sendCount", "2.00").putExtra("tradeFlowNo", "T1");
        } else if (name.endsWith(".IntegralActivity")) {
            intent.putExtra("integral", "0");
        } else if (name.endsWith(".PayPasswordActivity")) {
            intent.putExtra("payType", 1);
        }
        return intent;
    }

    @Test
    public void everyDeclaredActivityOpensWithItsLayout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failures = new ArrayList<>();
        for (ActivityInfo info : activities) {
            try {
                Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, started(info.name)).setup();
                shadowOf(getMainLooper()).idle();
                ViewGroup content = controller.get().findViewById(android.R.id.content);
                // A callback screen (WeChat's) hands its result on and finishes without a layout.
                if (content.getChildCount() == 0 && !controller.get().isFinishing()) {
                    failures.add(info.name + ": no layout");
                }
                controller.pause().stop().destroy();
            } catch (Throwable failure) {
                failures.add(info.name + ": " + failure);
            }
        }
        assertTrue(activities.length + " activities, failed: " + failures, failures.isEmpty());
    }
}
