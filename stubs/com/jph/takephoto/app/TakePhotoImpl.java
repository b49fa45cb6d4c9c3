// Stand-in for TakePhoto: TakePhotoImpl (camera or system gallery, then a centre crop to the asked size written to the output file).
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {

    private static final int REQUEST_CAPTURE = 0x7A02;
    private static final int REQUEST_GALLERY = 0x7A03;
    private static final String STATE_OUTPUT = "takePhoto.outPutUri";
    private static final String STATE_CAPTURE = "takePhoto.captureUri";
    private static final String STATE_WIDTH = "takePhoto.outputX";
    private static final String STATE_HEIGHT = "takePhoto.outputY";

    private final Activity activity;
    private final TakeResultListener listener;
    private TakePhotoOptions takePhotoOptions;
    private Uri outPutUri;
    private Uri captureUri;
    private int outputX;
    private int outputY;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable(STATE_OUTPUT);
            captureUri = savedInstanceState.getParcelable(STATE_CAPTURE);
            outputX = savedInstanceState.getInt(STATE_WIDTH);
            outputY = savedInstanceState.getInt(STATE_HEIGHT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(STATE_OUTPUT, outPutUri);
        outState.putParcelable(STATE_CAPTURE, captureUri);
        outState.putInt(STATE_WIDTH, outputX);
        outState.putInt(STATE_HEIGHT, outputY);
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        this.takePhotoOptions = options;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // No compression is done; the app passes no settings.
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        remember(outPutUri, options);
        // The camera writes into a new MediaStore entry, which needs no file provider.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "takephoto_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        captureUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (captureUri == null) {
            fail("No place for the camera's picture");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        start(intent, REQUEST_CAPTURE);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        remember(outPutUri, options);
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        start(intent, REQUEST_GALLERY);
    }

    private void remember(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.outputX = options != null ? options.getOutputX() : 0;
        this.outputY = options != null ? options.getOutputY() : 0;
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            fail("No app can do this: " + intent.getAction());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_GALLERY) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAPTURE && captureUri != null) {
                activity.getContentResolver().delete(captureUri, null, null);
            }
            listener.takeCancel();
            return;
        }
        Uri source = requestCode == REQUEST_CAPTURE ? captureUri : data == null ? null : data.getData();
        if (source == null) {
            fail("No picture came back");
            return;
        }
        try {
            crop(source);
            listener.takeSuccess(TResult.of(TImage.of(outputPath())));
        } catch (IOException e) {
            fail(e.getMessage());
        }
    }

    /** Reads the picture, turns it upright, cuts its centre to the asked ratio and size, and writes it as JPEG. */
    private void crop(Uri source) throws IOException {
        Bitmap bitmap;
        InputStream in = activity.getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("Can't read " + source);
        }
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            throw new IOException("Not a picture: " + source);
        }
        Matrix matrix = new Matrix();
        if (takePhotoOptions != null && takePhotoOptions.isCorrectImage()) {
            matrix.postRotate(rotation(source));
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        // Unlike TakePhoto, which opens a crop screen where the user picks the area, this stub
        // always cuts the centre itself, with no screen shown.
        if (outputX > 0 && outputY > 0) {
            // The largest centred part with the output's ratio.
            if ((long) width * outputY > (long) height * outputX) {
                cropWidth = (int) ((long) height * outputX / outputY);
            } else {
                cropHeight = (int) ((long) width * outputY / outputX);
            }
            matrix.preScale((float) outputX / cropWidth, (float) outputY / cropHeight);
        }
        Bitmap result = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight, matrix, true);
        OutputStream out = openOutput();
        try {
            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }

    private int rotation(Uri source) {
        if (Build.VERSION.SDK_INT < 24) {
            return 0;
        }
        try (InputStream in = activity.getContentResolver().openInputStream(source)) {
            if (in == null) {
                return 0;
            }
            switch (new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private OutputStream openOutput() throws IOException {
        if ("file".equals(outPutUri.getScheme())) {
            File file = new File(outPutUri.getPath());
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("Can't make " + parent);
            }
            return new FileOutputStream(file);
        }
        OutputStream out = activity.getContentResolver().openOutputStream(outPutUri);
        if (out == null) {
            throw new IOException("Can't write " + outPutUri);
        }
        return out;
    }

    private String outputPath() {
        return "file".equals(outPutUri.getScheme()) ? outPutUri.getPath() : outPutUri.toString();
    }

    private void fail(String message) {
        listener.takeFail(TResult.of(TImage.of(outPutUri == null ? null : outputPath())), message);
    }
}
