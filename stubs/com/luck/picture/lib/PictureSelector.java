// Stand-in for the PictureSelector fork: PictureSelector (opens the picker; shows pictures, plays videos and sounds; carries the picked media back).
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.photoview.PhotoView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private final Activity activity;
    private int themeStyleId = android.R.style.Theme_Black_NoTitleBar_Fullscreen;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    Activity getActivity() {
        return activity;
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, PictureSelectionConfig.getCleanInstance(), mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, PictureSelectionConfig.getCleanInstance(), mimeType, true);
    }

    /** Theme of the preview and player screens. */
    public PictureSelector themeStyle(int themeStyleId) {
        this.themeStyleId = themeStyleId;
        return this;
    }

    /** The picked media an activity result carries; empty when there is none. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        ArrayList<LocalMedia> result = data == null ? null
                : data.<LocalMedia>getParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION);
        return result == null ? new ArrayList<LocalMedia>() : result;
    }

    /** The result intent a picker activity answers with. */
    public static Intent putIntentResult(List<LocalMedia> data) {
        return new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(data));
    }

    /** Shows the pictures full screen, one page each, from the given one; pinch to zoom. */
    public void openExternalPreview(int position, final List<LocalMedia> medias) {
        // This stub shows the preview in a Dialog, while PictureSelector starts its own preview
        // activity.
        final Dialog dialog = new Dialog(activity, themeStyleId);
        ViewPager pager = new ViewPager(activity);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return medias.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                PhotoView photoView = new PhotoView(activity);
                photoView.setImageBitmap(decode(shownPath(medias.get(index))));
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                container.addView(photoView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return photoView;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(position);
        dialog.setContentView(pager);
        dialog.show();
    }

    /** Plays the video full screen. */
    public void externalPictureVideo(String path) {
        // The video plays in a Dialog here, while PictureSelector starts its own video player
        // activity.
        final Dialog dialog = new Dialog(activity, themeStyleId);
        FrameLayout layout = new FrameLayout(activity);
        layout.setBackgroundColor(Color.BLACK);
        final VideoView videoView = new VideoView(activity);
        videoView.setMediaController(new MediaController(activity));
        videoView.setVideoURI(toUri(path));
        layout.addView(videoView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        dialog.setContentView(layout);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                videoView.stopPlayback();
            }
        });
        dialog.show();
        videoView.start();
    }

    /** Plays the sound while a small window shows; a tap closes it. */
    public void externalPictureAudio(String path) {
        // The sound plays in a small Dialog here, while PictureSelector starts its own audio
        // player activity.
        final Dialog dialog = new Dialog(activity);
        TextView label = new TextView(activity);
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        label.setPadding(padding, padding, padding, padding);
        label.setText(Uri.parse(path).getLastPathSegment());
        dialog.setContentView(label);
        final MediaPlayer player = new MediaPlayer();
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                player.release();
            }
        });
        try {
            player.setDataSource(activity, toUri(path));
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            label.setText(e.getMessage());
        }
        dialog.show();
    }

    private static String shownPath(LocalMedia media) {
        if (media.isCut() && media.getCutPath() != null) {
            return media.getCutPath();
        }
        if (media.isCompressed() && media.getCompressPath() != null) {
            return media.getCompressPath();
        }
        return media.getPath();
    }

    private static Uri toUri(String path) {
        return path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
    }

    /** The picture, scaled down to about the screen's size. */
    private Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int target = Math.max(metrics.widthPixels, metrics.heightPixels);
        ContentResolver resolver = activity.getContentResolver();
        Uri uri = toUri(path);
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = resolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (target > 0 && Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= target) {
                options.inSampleSize *= 2;
            }
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
