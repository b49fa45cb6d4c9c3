package com.bramerix.cbn4android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerix.cbn4android.activity.PictureSelectorActivity;
import com.bramerix.cbn4android.activity.StartActivity;

import cn.jpush.android.api.JPushInterface;

import com.bramerix.cbn4android.activity.my.RegisterActivity;
import com.bramerix.cbn4android.netUtils.RetrofitManager;

import backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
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

    /**
     * Starts the backend stand-in on a free local port and points the app's Retrofit and event log at it, and the Qiniu
     * SDK (through the JVM's proxy and trust store settings) at its storage stand-in.
     */
    public static BackendServer startBackend() {
        BackendServer backend = BackendServer.start(0);
        System.setProperty("cbn.baseUrl", backend.url());
        System.setProperty("cbn.logUrl", backend.url() + "hsp/phone/log");
        backend.storageSettings().forEach(System::setProperty);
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
        onTop(controller.get());
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Puts the screen on top of the app's task, where ActivityManager.getRunningTasks finds it, as Android does. */
    public static void onTop(Activity screen) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = screen.getComponentName();
        shadowOf((ActivityManager) screen.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /**
     * Closes the screens follow and the login brought up in this test, newest first, as Android does when the app
     * goes away: what they registered with the chat client and the event bus, which outlive a test, goes with them.
     * Screens of an earlier test (whose app is gone) are only forgotten.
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
     * config, the chat provider among it), the login screen it leads to, the agreement box, its phone login, a code
     * by SMS (read from the backend stand-in), the login button; returns the screen the app opens after it.
     */
    public static Activity logIn(BackendServer backend, String phone) throws ClassNotFoundException {
        OPENED.add(Robolectric.buildActivity(StartActivity.class).setup());
        Activity login = follow(15000);
        logInByPhone(login, backend, phone);
        return follow(10000);
    }

    /**
     * On the login screen: the agreement box, its phone login, a code by SMS (read from the backend stand-in), the
     * login button.
     */
    public static void logInByPhone(Activity login, BackendServer backend, String phone) {
        ((CheckBox) login.findViewById(R.id.checkUser)).setChecked(true);
        login.findViewById(R.id.phoneLogin).performClick();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.getVerifiCode).performClick();
        if (!waitFor(() -> backend.lastCode(phone) != null, 5000)) {
            throw new AssertionError("no code was sent to " + phone);
        }
        ((EditText) login.findViewById(R.id.et_code)).setText(backend.lastCode(phone));
        login.findViewById(R.id.login).performClick();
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
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
        OPENED.add(screen);
        Activity login = screen.get();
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

    /**
     * Takes a photo of one colour (400 x 300 px, a JPEG in the camera folder) that the media store lists, as the camera
     * and the media scanner do; returns its file.
     */
    public static File takePhoto(String name, int colour) throws IOException {
        File folder = cameraFolder();
        folder.mkdirs();
        File file = new File(folder, name);
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        return file;
    }

    /** The camera's folder, DCIM/Camera on the phone's storage. */
    private static File cameraFolder() {
        return new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
    }

    /** The media store as the picker reads it: the photos of the camera folder, listed as the media scanner lists them. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor media = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATE_ADDED});
            File[] photos = cameraFolder().listFiles();
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) && photos != null) {
                for (File photo : photos) {
                    media.addRow(new Object[]{photo.getAbsolutePath(), "image/jpeg", photo.lastModified() / 1000});
                }
            }
            return media;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /** A new picture's entry, which the camera fills. */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, String.valueOf(System.nanoTime()));
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Brings up the app's picker that a tap has just opened, once its grid lists the camera cell and this many photos,
     * laid out; the photos are its children 1 to photos.
     */
    public static Activity picker(int photos) throws ClassNotFoundException {
        Activity picker = follow(5000);
        if (!(picker instanceof PictureSelectorActivity)) {
            throw new AssertionError("not the picker: " + picker);
        }
        RecyclerView grid = picker.findViewById(R.id.picture_selector_recycler);
        if (!waitFor(() -> grid.getAdapter().getItemCount() == photos + 1, 5000)) {
            throw new AssertionError("the picker lists " + grid.getAdapter().getItemCount());
        }
        shown(grid, "");
        return picker;
    }

    /** The cell of the picker's grid at this position (0 the camera, then the photos). */
    public static View pickerCell(Activity picker, int position) {
        return ((RecyclerView) picker.findViewById(R.id.picture_selector_recycler)).getChildAt(position);
    }

    /** Hands the result of a screen that finished to the screen that started it for a result, as Android does. */
    public static void returnResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The colour at the middle of what the image view shows (0 when it shows nothing); needs native graphics. */
    public static int centreColour(ImageView view) {
        Drawable shown = view.getDrawable();
        if (shown == null || shown.getIntrinsicWidth() <= 0 || shown.getIntrinsicHeight() <= 0) {
            return 0;
        }
        Bitmap bitmap = Bitmap.createBitmap(shown.getIntrinsicWidth(), shown.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        shown.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        shown.draw(new Canvas(bitmap));
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Whether the colour is close to the wanted one in each channel (a JPEG keeps colours near, not exact). */
    public static boolean near(int colour, int wanted) {
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs(((colour >> shift) & 0xff) - ((wanted >> shift) & 0xff)) > 24) {
                return false;
            }
        }
        return (colour >>> 24) > 200;
    }

    /** The bytes at the address (the storage stand-in's files), read as a browser would. */
    public static byte[] fetch(String address) throws IOException {
        try (InputStream in = new URL(address).openStream()) {
            return in.readAllBytes();
        }
    }
}
