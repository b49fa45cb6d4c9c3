package com.bramerix.cbn4android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bramerix.cbn4android.activity.StartActivity;

import cn.jpush.android.api.JPushInterface;

import com.bramerix.cbn4android.activity.my.RegisterActivity;
import com.bramerix.cbn4android.netUtils.RetrofitManager;

import backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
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

    /** Starts the backend stand-in on a free local port and points the app's Retrofit and event log at it. */
    public static BackendServer startBackend() {
        BackendServer backend = BackendServer.start(0);
        System.setProperty("cbn.baseUrl", backend.url());
        System.setProperty("cbn.logUrl", backend.url() + "hsp/phone/log");
        // The app keeps one Retrofit for the process: the next request builds one for this address.
        RetrofitManager.resetRetrofitManager();
        return backend;
    }

    /**
     * Turns the main looper until the condition holds or the time is up; tells whether it holds. The looper's clock
     * moves with the real one, so what the app posts with a delay runs when that time has passed.
     */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        long turned = System.currentTimeMillis();
        while (true) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - turned));
            turned = now;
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
        // Intents without a component (the system's permission prompt) are passed over.
        if (!waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null, millis)) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next[0]).setup();
        OPENED.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Closes the screens follow brought up in this test, newest first, as Android does when the app goes away: what
     * they registered with the chat client and the event bus, which outlive a test, goes with them. Screens of an
     * earlier test (whose app is gone) are only forgotten.
     */
    public static void closeScreens() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = OPENED.get(i);
            if (controller.get().getApplication() == RuntimeEnvironment.getApplication() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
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

    /**
     * Logs in as the user of this phone the way a person does: the launcher's splash (which fetches the start-up
     * config, the chat provider among it), the login screen it leads to, a code by SMS (read from the backend
     * stand-in), the agreement box, the login button; returns the screen the app opens after it.
     */
    public static Activity logIn(BackendServer backend, String phone) throws ClassNotFoundException {
        OPENED.add(Robolectric.buildActivity(StartActivity.class).setup());
        Activity login = follow(15000);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.getVerifiCode).performClick();
        waitFor(() -> backend.lastCode(phone) != null, 5000);
        ((EditText) login.findViewById(R.id.et_code)).setText(backend.lastCode(phone));
        ((CheckBox) login.findViewById(R.id.checkUser)).setChecked(true);
        login.findViewById(R.id.login).performClick();
        return follow(10000);
    }

    /** The view that shows the text on the screen, its lists laid out on a phone's page, or null. */
    public static View shown(View root, String text) {
        layOut(root);
        return find(root, text);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Robolectric gives the plain layouts no height to spare: each list gets a tall page, so its rows exist. */
    private static void layOut(View view) {
        if (view instanceof RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 8000);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                layOut(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Logs in as logIn does, leaving the screen the app starts next unopened; returns the login screen, from which
     * a test opens the screen it drives with the app's own helpers.
     */
    public static Activity signIn(BackendServer backend, String phone) {
        Activity login = submitLogin(backend, phone);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the next screen stays unopened
        }
        return login;
    }

    private static Activity submitLogin(BackendServer backend, String phone) {
        Activity login = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.checkUser)).setChecked(true);
        login.findViewById(R.id.phoneLogin).performClick();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.getVerifiCode).performClick();
        waitFor(() -> backend.lastCode(phone) != null, 5000);
        ((EditText) login.findViewById(R.id.et_code)).setText(backend.lastCode(phone));
        login.findViewById(R.id.login).performClick();
        waitFor(login::isFinishing, 5000);
        return login;
    }

    /** Delivers a JPush custom message as the push service does: a broadcast with the payload in EXTRA_EXTRA. */
    public static void push(String payload) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, payload));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
