// Stand-in for the app's camera module com.cameralibrary.CameraActivity: there is no camera here, so it returns RESULT_CANCELED unless a test has put a shot in with CameraActivity.deliverShot.
package com.cameralibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CameraActivity extends Activity {
    /** The photo or video (.mp4) the camera takes next, once a test has given one. */
    private static File nextShot;

    /** The device's input: the next time the camera opens, it takes this photo or video file. */
    public static synchronized void deliverShot(File shot) {
        nextShot = shot;
    }

    private static synchronized File takeShot() {
        File shot = nextShot;
        nextShot = null;
        return shot;
    }

    /** Input extra "path": the folder to save into. Result extra "path": the saved file. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File shot = takeShot();
        String folder = getIntent().getStringExtra("path");
        if (shot == null || folder == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        File saved = new File(folder, System.currentTimeMillis() + "_" + shot.getName());
        try {
            copy(shot, saved);
            setResult(RESULT_OK, new Intent().putExtra("path", saved.getAbsolutePath()));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
