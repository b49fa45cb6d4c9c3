// Stand-in for the PictureSelector fork: LocalMediaLoader (reads the device's pictures and videos from MediaStore, grouped by folder).
package com.luck.picture.lib.model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocalMediaLoader {

    public interface LocalMediaLoadListener {
        void loadComplete(List<LocalMediaFolder> folders);
    }

    private final FragmentActivity activity;
    private final int type;
    private final boolean isGif;
    private final long videoMaxS;
    private final long videoMinS;

    /**
     * type: PictureConfig.TYPE_ALL, TYPE_IMAGE or TYPE_VIDEO. Videos are kept when they last at
     * least videoMinS and, unless it is 0, at most videoMaxS seconds.
     */
    public LocalMediaLoader(FragmentActivity activity, int type, boolean isGif, long videoMaxS, long videoMinS) {
        this.activity = activity;
        this.type = type;
        this.isGif = isGif;
        this.videoMaxS = videoMaxS;
        this.videoMinS = videoMinS;
    }

    /** Reads on a background thread; the folders, largest first, reach the listener on the main thread. */
    public void loadAllMedia(final LocalMediaLoadListener listener) {
        final ContentResolver resolver = activity.getContentResolver();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<LocalMediaFolder> folders = load(resolver);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.loadComplete(folders);
                    }
                });
            }
        }, "LocalMediaLoader").start();
    }

    private List<LocalMediaFolder> load(ContentResolver resolver) {
        List<LocalMedia> medias = new ArrayList<>();
        List<Long> dates = new ArrayList<>();
        if (type == PictureConfig.TYPE_ALL || type == PictureConfig.TYPE_IMAGE) {
            query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PictureConfig.TYPE_IMAGE, medias, dates);
        }
        if (type == PictureConfig.TYPE_ALL || type == PictureConfig.TYPE_VIDEO) {
            query(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, PictureConfig.TYPE_VIDEO, medias, dates);
        }
        // Newest first.
        final List<Long> dateOf = dates;
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < medias.size(); i++) {
            order.add(i);
        }
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Long.compare(dateOf.get(b), dateOf.get(a));
            }
        });
        Map<String, LocalMediaFolder> byFolder = new LinkedHashMap<>();
        for (int index : order) {
            LocalMedia media = medias.get(index);
            File parent = new File(media.getPath()).getParentFile();
            String folderPath = parent == null ? "" : parent.getAbsolutePath();
            LocalMediaFolder folder = byFolder.get(folderPath);
            if (folder == null) {
                folder = new LocalMediaFolder(parent == null ? "" : parent.getName(), folderPath);
                byFolder.put(folderPath, folder);
            }
            folder.getImages().add(media);
        }
        List<LocalMediaFolder> folders = new ArrayList<>(byFolder.values());
        Collections.sort(folders, new Comparator<LocalMediaFolder>() {
            @Override
            public int compare(LocalMediaFolder a, LocalMediaFolder b) {
                return b.getImages().size() - a.getImages().size();
            }
        });
        return folders;
    }

    private void query(ContentResolver resolver, Uri uri, int mediaType, List<LocalMedia> medias, List<Long> dates) {
        boolean video = mediaType == PictureConfig.TYPE_VIDEO;
        String[] projection = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATE_ADDED, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATE_ADDED};
        Cursor cursor;
        try {
            cursor = resolver.query(uri, projection, null, null, null);
        } catch (SecurityException e) {
            // No permission to read the media: nothing to show.
            return;
        }
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                String mime = cursor.getString(1);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                if (!isGif && "image/gif".equals(mime)) {
                    continue;
                }
                long duration = video ? cursor.getLong(3) : 0;
                if (video && (duration < videoMinS * 1000 || (videoMaxS > 0 && duration > videoMaxS * 1000))) {
                    continue;
                }
                medias.add(new LocalMedia(path, duration, mediaType, mime != null ? mime : video ? "video/mp4" : "image/jpeg"));
                dates.add(cursor.getLong(2));
            }
        } finally {
            cursor.close();
        }
    }
}
