package com.bramerix.cbn4android;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Map;

/**
 * Draws each declared screen, opened as ManifestActivitiesTest opens it (logged in, with its caller's extras), at a
 * phone's size (1080 x 1920 px) to target/screens/ as a PNG and a view tree, to be looked at. Not part of the suite:
 * {@code mvn -B test -Dtest=Screens -Dsurefire.failIfNoSpecifiedTests=false [-Dscreens=SelfInfoActivity,...]}
 * (the names are simple class names; all declared screens without it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Screens {

    @Test
    public void draw() throws Exception {
        BackendServer backend = AppRun.startBackend();
        try {
            Application app = RuntimeEnvironment.getApplication();
            AppRun.signIn(backend, "13900000100");
            Map<String, Intent> callerIntents = ManifestActivitiesTest.callerIntents(app, backend);
            String only = "," + System.getProperty("screens", "") + ",";
            for (ActivityInfo info : app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                String simple = info.name.substring(info.name.lastIndexOf('.') + 1);
                if (only.length() > 2 && !only.contains("," + simple + ",")) {
                    continue;
                }
                try {
                    ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                            Class.forName(info.name).asSubclass(Activity.class), callerIntents.get(info.name)).setup();
                    AppRun.waitFor(() -> false, Long.getLong("screens.wait", 1500));
                    shadowOf(getMainLooper()).idle();
                    AppStart.save(controller.get(), new File("target/screens"),
                            info.name.substring("com.bramerix.cbn4android.".length()));
                    controller.pause().stop().destroy();
                } catch (Throwable failure) {
                    System.out.println("screen " + info.name + " failed: " + failure);
                }
            }
        } finally {
            backend.stop();
        }
    }
}
