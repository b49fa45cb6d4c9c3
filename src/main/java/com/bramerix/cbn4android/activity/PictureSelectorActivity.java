/*
 * Picking works on two lists. medias is filled asynchronously by LocalMediaLoader from all
 * folders; selected is seeded from config.selectionMedias and matched by path. Taps go through
 * toggle, and the camera goes through openCamera and onActivityResult; both end in done, which
 * checks the count, crops if asked and returns the list. cameraUri is saved across recreation, so
 * a photo taken while the activity was destroyed is still found. The grid adapter shifts positions
 * by one when a camera cell is shown.
 */
package com.bramerix.cbn4android.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.view.TitleView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;
import com.luck.picture.lib.model.LocalMediaLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片/视频: the app's picker that PictureSelectionModel.forResult opens. It shows the phone's
 * media the options ask for (PictureSelectionConfig), lets the user pick between minSelectNum and
 * maxSelectNum of them (one tap ends a single-mode pick) or take a photo, and answers the caller
 * with the picked LocalMedia (PictureSelector.putIntentResult). Opened for the camera
 * (config.camera) it goes straight to the camera; asked to crop (config.enableCrop), it cuts each
 * picked picture to the aspect ratio, centred, and gives its file as the cut path.
 */
public class PictureSelectorActivity extends UMBaseActivity {
    /**
     * Request code checked in onActivityResult; results with any other code are ignored there.
     */
    private static final int REQUEST_CAMERA = 909;

    private PictureSelectionConfig config;
    private TitleView titleView;
    private RecyclerView recyclerView;
    /**
     * Every medium the loader found, flattened across its folders and replaced on each load
     * callback.
     */
    private final List<LocalMedia> medias = new ArrayList<>();
    /**
     * Current picks in pick order. That order gives the numbers shown on the cells and the order
     * of the result.
     */
    private final List<LocalMedia> selected = new ArrayList<>();
    private MediaAdapter adapter;
    /**
     * Content Uri of the MediaStore row for the pending camera photo; null until a capture is
     * started.
     */
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored first, so a capture result that arrives after the activity was recreated still
        // has its target Uri.
        if (savedInstanceState != null) cameraUri = savedInstanceState.getParcelable("cameraUri");
        setContentView(R.layout.activity_picture_selector);
        // The options come from the library's static instance, not from the intent.
        config = PictureSelectionConfig.getInstance();
        titleView = findViewById(R.id.picture_selector_title);
        recyclerView = findViewById(R.id.picture_selector_recycler);
        titleView.setTitleText(config.mimeType == PictureConfig.TYPE_VIDEO ? "视频" : "图片");
        // In multi mode the top-right text works as the confirm button; in single mode showCount
        // leaves it empty.
        titleView.setTopRightTextListener(v -> done());
        if (config.selectionMedias != null) {
            // Earlier picks keep their place in the order; their numbers appear once the loader
            // fills medias.
            selected.addAll(config.selectionMedias);
        }
        adapter = new MediaAdapter();
        // A span count of 0 or less falls back to four columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, config.imageSpanCount > 0 ? config.imageSpanCount : 4));
        recyclerView.setAdapter(adapter);
        showCount();
        new LocalMediaLoader(this, config.mimeType, config.isGif, 0, 0).loadAllMedia(folders -> {
            // Clearing first means that if the callback runs again it replaces the list instead of
            // doubling it.
            medias.clear();
            for (LocalMediaFolder folder : folders) {
                medias.addAll(folder.getImages());
            }
            adapter.notifyDataSetChanged();
        });
        // Opens the camera only on a fresh start. After recreation the capture is already running,
        // and its result comes through onActivityResult.
        if (config.camera && savedInstanceState == null) {
            openCamera();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this, a recreated activity would have a null Uri and onActivityResult would drop
        // the photo.
        outState.putParcelable("cameraUri", cameraUri);
    }

    private void showCount() {
        // In multi mode with two of nine picked this reads 完成(2/9).
        titleView.setTopRightText(config.selectionMode == PictureConfig.SINGLE ? "" : "完成(" + selected.size() + "/" + config.maxSelectNum + ")");
    }

    /**
     * Matches by path, not by object, because picks from selectionMedias and a camera photo are
     * different LocalMedia objects from those in medias. An entry with a null path never matches.
     */
    private int indexOf(LocalMedia media) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).getPath() != null && selected.get(i).getPath().equals(media.getPath())) return i;
        }
        return -1;
    }

    private void toggle(LocalMedia media) {
        // In single mode one tap replaces the selection and returns at once.
        if (config.selectionMode == PictureConfig.SINGLE) {
            selected.clear();
            selected.add(media);
            done();
            return;
        }
        int index = indexOf(media);
        // Tapping a picked item unpicks it, which renumbers every pick after it.
        if (index >= 0) {
            selected.remove(index);
        } else if (selected.size() >= config.maxSelectNum) {
            TipToast.tip("最多可以选择" + config.maxSelectNum + "个");
            return;
        } else {
            selected.add(media);
        }
        showCount();
        // The whole list is refreshed because unpicking one item changes the numbers shown on
        // other cells.
        adapter.notifyDataSetChanged();
    }

    private void done() {
        // At least one pick is required even when minSelectNum is 0 or less: minSelectNum 0 still
        // asks for 1.
        if (selected.size() < Math.max(config.minSelectNum, 1)) {
            TipToast.tip("请至少选择" + Math.max(config.minSelectNum, 1) + "个");
            return;
        }
        if (config.enableCrop) {
            for (LocalMedia media : selected) {
                // Only images are cut; other media pass through unchanged.
                if (media.getMimeType() == PictureConfig.TYPE_IMAGE) crop(media);
            }
        }
        // All crops finish before this line, so every cut path is part of the result.
        setResult(RESULT_OK, PictureSelector.putIntentResult(selected));
        finish();
    }

    /** Cuts the picture to aspectRatioX:aspectRatioY (the whole picture when no ratio is set) into a file of its own. */
    private void crop(LocalMedia media) {
        Bitmap picture;
        // Decodes the full-size picture. If reading fails, the medium is left without a cut path.
        try (InputStream in = new FileInputStream(media.getPath())) {
            picture = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return;
        }
        if (picture == null) return;
        int width = picture.getWidth();
        int height = picture.getHeight();
        // Keeps the largest centred box of the ratio. A 3000x4000 picture at 16:9 gives width =
        // min(3000, 4000*16/9 = 7111) = 3000, then height = min(4000, 3000*9/16 = 1687) = 1687.
        if (config.aspectRatioX > 0 && config.aspectRatioY > 0) {
            width = Math.min(width, height * config.aspectRatioX / config.aspectRatioY);
            height = Math.min(height, width * config.aspectRatioY / config.aspectRatioX);
        }
        // The offsets centre the cut: cutting 4000x3000 to 3000x3000 starts at x 500, y 0.
        Bitmap cut = Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2, (picture.getHeight() - height) / 2, width, height);
        // The medium's place in the selection keeps file names apart when several pictures are cut
        // in the same millisecond.
        File file = new File(getCacheDir(), "cut_" + System.currentTimeMillis() + "_" + selected.indexOf(media) + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // Always written as JPEG at quality 90, whatever the source format, so transparency is
            // lost.
            cut.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return;
        }
        // Set only after the file is written, so a failed write leaves the medium uncut.
        media.setCutPath(file.getAbsolutePath());
        media.setCut(true);
    }

    private void openCamera() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // An empty MediaStore row is made first so the camera app writes straight into it; a
        // cancelled capture deletes the row again.
        cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // Without a row or a camera app, a camera-only launch closes, since it has nothing else to
        // show.
        if (cameraUri == null || intent.resolveActivity(getPackageManager()) == null) {
            TipToast.tip("无法打开相机");
            if (config.camera) finish();
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores results for other request codes and results that arrive with no pending Uri.
        if (requestCode != REQUEST_CAMERA || cameraUri == null) return;
        if (resultCode != RESULT_OK) {
            // On cancel the empty row is removed, and a camera-only launch then closes.
            getContentResolver().delete(cameraUri, null, null);
            if (config.camera) finish();
            return;
        }
        String path = null;
        // The DATA column gives the file path that LocalMedia and crop read from.
        try (Cursor cursor = getContentResolver().query(cameraUri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) path = cursor.getString(0);
        }
        // Without a path, the photo stays in MediaStore but is not picked.
        if (path == null) return;
        // The photo taken is picked: alone in single mode, added to the others otherwise.
        LocalMedia media = new LocalMedia(path, 0, PictureConfig.TYPE_IMAGE, "image/jpeg");
        if (config.selectionMode == PictureConfig.SINGLE || selected.size() < config.maxSelectNum) {
            if (config.selectionMode == PictureConfig.SINGLE) selected.clear();
            selected.add(media);
            done();
        } else {
            TipToast.tip("最多可以选择" + config.maxSelectNum + "个");
            // Over the limit, the photo's row is deleted instead of kept.
            getContentResolver().delete(cameraUri, null, null);
        }
    }

    @Override
    protected String getPageName() {
        return "选择图片";
    }

    @Override
    protected String getPageNumberName() {
        return "";
    }

    /**
     * The camera cell (when the options allow it) and then one cell per medium, with its place in
     * the selection.
     */
    private class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.Holder> {

        /**
         * With the camera cell shown, position 0 is the camera and position p shows medias.get(p -
         * 1).
         */
        private int offset() {
            return config.isCamera ? 1 : 0;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture_selector, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            if (position < offset()) {
                holder.image.setImageResource(R.mipmap.btn_member_add);
                holder.check.setText("拍摄");
                holder.check.setSelected(false);
                holder.itemView.setOnClickListener(v -> openCamera());
                return;
            }
            final LocalMedia media = medias.get(position - offset());
            // The thumbnail is loaded straight from the file path with Glide's default options.
            Glide.with(PictureSelectorActivity.this).load(media.getPath()).into(holder.image);
            int index = indexOf(media);
            // Shows the 1-based place in the selection: the third pick shows 3.
            holder.check.setText(index >= 0 ? String.valueOf(index + 1) : "");
            holder.check.setSelected(index >= 0);
            holder.itemView.setOnClickListener(v -> toggle(media));
        }

        @Override
        public int getItemCount() {
            return medias.size() + offset();
        }

        class Holder extends RecyclerView.ViewHolder {
            ImageView image;
            TextView check;

            Holder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.picture_selector_image);
                check = itemView.findViewById(R.id.picture_selector_check);
            }
        }
    }
}
