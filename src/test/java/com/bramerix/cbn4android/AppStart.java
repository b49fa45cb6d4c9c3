package com.bramerix.cbn4android;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerix.cbn4android.activity.StartActivity;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * Starts the app the way Android does (README: "Start the app"): the manifest's Application, then the launcher
 * StartActivity against the backend stand-in, following the splash to the next screen. Each screen is saved as a
 * PNG and a view tree under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer backend = AppRun.startBackend();
        try {
            Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
            for (int n = 1; screen != null; n++) {
                save(screen, n);
                screen = AppRun.follow(8000);
            }
        } finally {
            backend.stop();
        }
    }

    private static void save(Activity screen, int n) throws Exception {
        save(screen, new File("target/start"), String.format("%02d-%s", n, screen.getClass().getSimpleName()));
    }

    /** Draws the screen's window to dir/name.png and writes its view tree to dir/name.txt. */
    static void save(Activity screen, File dir, String name) throws Exception {
        save(screen.getWindow().getDecorView(), dir, name);
    }

    /** Draws a window's decor view (a screen's or a dialog's) as its own window laid it out, as above. */
    public static void save(View root, File dir, String name) throws Exception {
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter tree = new PrintWriter(new File(dir, name + ".txt"), "UTF-8")) {
            dump(root, "", tree);
        }
        System.out.println("screen " + name + " saved in " + dir.getAbsolutePath());
    }

    private static void dump(View view, String indent, PrintWriter out) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        line.append(' ').append(view.getWidth()).append('x').append(view.getHeight());
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
