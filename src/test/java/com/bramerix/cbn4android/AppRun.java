package com.bramerix.cbn4android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bramerix.cbn4android.activity.my.RegisterActivity;

import com.bramerix.cbn4android.netUtils.RetrofitManager;

import backend.BackendServer;

import cn.jpush.android.api.JPushInterface;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the tests and the start command: the backend stand-in on this machine, the main looper
 * turning while the app waits on the network or its timers, and the screens the app starts.
 */
public final class AppRun {

    private AppRun() {
    }

    /** Starts the backend stand-in on a free local port and points the app's Retrofit at it. */
    public static BackendServer startBackend() {
        BackendServer backend = BackendServer.start(0);
        System.setProperty("cbn.baseUrl", backend.url());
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
        Activity activity = Robolectric.buildActivity(type, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Logs in as the user of this phone the way a person does: the login screen, a code by SMS (read from the
     * backend stand-in), the agreement box, the login button; returns the screen the app opens after it.
     */
    public static Activity logIn(BackendServer backend, String phone) throws ClassNotFoundException {
        submitLogin(backend, phone);
        return follow(5000);
    }

    /**
     * Logs in as logIn does, leaving the screen the app starts next unopened; returns the login screen, from which
     * a test opens the screen it drives with the app's own helpers.
     */
    public static Activity signIn(BackendServer backend, String phone) {
        Activity login = submitLogin(backend, phone);
        waitFor(login::isFinishing, 5000);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the next screen stays unopened
        }
        return login;
    }

    private static Activity submitLogin(BackendServer backend, String phone) {
        RegisterActivity login = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.getVerifiCode).performClick();
        waitFor(() -> backend.lastCode(phone) != null, 5000);
        ((EditText) login.findViewById(R.id.et_code)).setText(backend.lastCode(phone));
        ((CheckBox) login.findViewById(R.id.checkUser)).setChecked(true);
        login.findViewById(R.id.login).performClick();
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
