package com.bramerix.cbn4android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * The host's part for the tests and the start command: the backend stand-in on this machine, the main looper
 * turning while the app waits on the network or its timers, and the screens the app starts.
 */
public final class AppRun {

    private AppRun() {
    }

    /** Starts the backend stand-in on a free local port and points the app's Retrofit at it (a new one, not a former test class's). */
    public static BackendServer startBackend() {
        BackendServer backend = BackendServer.start(0);
        System.setProperty("cbn.baseUrl", backend.url());
        com.bramerix.cbn4android.netUtils.RetrofitManager.resetRetrofitManager();
        return backend;
    }

    /** Turns the main looper until the condition holds or the time is up; tells whether it holds. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Waits for the next activity the app starts and brings it up as Android would; null if none comes. */
    public static Activity follow(long millis) throws ClassNotFoundException {
        Intent[] next = new Intent[1];
        if (!waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null,
                millis)) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
