package com.bramerix.cbn4android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerix.cbn4android.netUtils.RetrofitManager;

import backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the tests and the start command: the backend stand-in on this machine, the main looper
 * turning while the app waits on the network or its timers, and the screens the app starts.
 */
public final class AppRun {

    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    private AppRun() {
    }

    /** Starts the backend stand-in on a free local port and points the app's Retrofit at it. */
    public static BackendServer startBackend() {
        BackendServer backend = BackendServer.start(0);
        System.setProperty("cbn.baseUrl", backend.url());
        RetrofitManager.resetRetrofitManager();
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
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next[0]).setup();
        OPENED.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Closes the screens follow brought up, newest first, as Android does when the app goes away: what they
     * registered with the chat client and the event bus, which outlive a test, goes with them.
     */
    public static void closeScreens() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            OPENED.get(i).pause().stop().destroy();
        }
        OPENED.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lays the view out as a 480 x 2000 px screen would (the looper's idling draws no frames) and tells whether it or
     * a view inside it shows the text.
     */
    public static boolean shows(View view, String text) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
        return holds(view, text);
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
