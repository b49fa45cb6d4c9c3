/*
 * Dialog that shows one image and offers to share it to a WeChat chat or timeline, or to pass its
 * saved file path to ShareLatelyActivity. Type 1 takes a bitmap from the arguments; type 2
 * downloads one from a URL in the background at 480x270 while a loading dialog shows. Once an
 * image is in place, a storage permission check runs and, if it is granted, onNeeds writes the
 * bitmap to a file and keeps its path in bitmapLoaclPath. Sharing reads llBitmap or resultBitmap
 * according to type, and closing recycles both.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import android.Manifest;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.my.ShareLatelyActivity;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.base.BaseDialogFragment;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.utils.DownloadSaveImg;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ClipImgFragmentDialog extends BaseDialogFragment {

    private ImageView close;
    private ImageView clipImg;
    private TextView clipWx;
    private TextView clipFriend;
    private TextView clipHsp;
    /**
     * 1 for a bitmap passed in, 2 for an image loaded from url; other values show no image and
     * make the share buttons do nothing.
     */
    private int type;
    private Bitmap llBitmap;
    private String url;
    private LoadFragmentDialog loadFragmentDialog;
    /**
     * Stays null until onNeeds saves the image, e.g. while permission is pending, after it is
     * denied or when saving fails; the clipHsp button passes whatever it holds.
     */
    private String bitmapLoaclPath;
    /**
     * Bitmap loaded for type 2; set only when the download succeeds.
     */
    private Bitmap resultBitmap;
    private ClickColseInterface clickColseInterface;

    public static ClipImgFragmentDialog newInstance(int type, Bitmap llBitmap) {
        Bundle args = new Bundle();
        args.putInt("type",type);
        args.putParcelable("llBitmap",llBitmap);
        ClipImgFragmentDialog fragment = new ClipImgFragmentDialog();
        fragment.setArguments(args);
        return fragment;
    }
    public static ClipImgFragmentDialog newInstance(int type, String url) {
        Bundle args = new Bundle();
        args.putInt("type",type);
        args.putString("url",url);
        ClipImgFragmentDialog fragment = new ClipImgFragmentDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayout() {
        // The orientation at creation picks a portrait or landscape layout.
        if (getResources().getConfiguration().orientation  ==  Configuration.ORIENTATION_PORTRAIT){
            return R.layout.fragment_clip_img_layout;
        }else {
            return R.layout.fragment_clip_img_layout_land;
        }
    }


    @Override
    protected void initView(View view) {
        Canceled=false;
        iwxapi = WXAPIFactory.createWXAPI(MainApplication.getContext(), "YOUR_WECHAT_APP_ID");
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        close = (ImageView) view.findViewById(R.id.close);
        clipImg = (ImageView) view.findViewById(R.id.clipImg);
        clipWx = (TextView) view.findViewById(R.id.clipWx);
        clipFriend = (TextView) view.findViewById(R.id.clipFriend);
        clipHsp = (TextView) view.findViewById(R.id.clipHsp);
        // Shown and dismissed around the type 2 download.
        loadFragmentDialog = LoadFragmentDialog.getInstance(false,false);
        initLister();
    }

    private void initLister() {
        close.setOnClickListener((view)->{
            // Dismiss comes first and the bitmaps are recycled last, after which they must not be
            // drawn or shared again.
            dismiss();
            if (clickColseInterface!=null){
                clickColseInterface.clickClose();
            }
            if (llBitmap!=null){
                llBitmap.recycle();
            }
            if (resultBitmap!=null){
                resultBitmap.recycle();
            }
        });
        clipWx.setOnClickListener((view)->{
            gotoShares(false);
        });

        clipFriend.setOnClickListener((view)->{
            gotoShares(true);
        });

        clipHsp.setOnClickListener((view)->{
            // The dialog closes right after starting the activity, without calling
            // clickColseInterface or recycling the bitmaps.
            ShareLatelyActivity.actionStart(mContent, 100,bitmapLoaclPath);
            dismiss();
        });
    }
    /**
     * Created and registered in initView; shareToWx returns early while it is unset.
     */
    private IWXAPI iwxapi;

    private void gotoShares(boolean isFriend){
        if (type ==  1 && llBitmap !=  null){
            // The same bitmap serves as image and thumbnail. The thumbnail is scaled down in
            // shareToWx and compressed by bmpToByteArray.
            shareToWx(llBitmap, llBitmap, isFriend);
        }else if (type == 2 && resultBitmap != null){
            shareToWx(resultBitmap,resultBitmap,  isFriend);
        }
    }



    private void shareToWx(Bitmap image, Bitmap thumb, boolean WXSceneTimeLine) {
        if(iwxapi == null){
            return;
        }
        WXImageObject imgObj = new WXImageObject(image);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // scaleThumb may return thumb itself, so it is recycled only when a new bitmap was made;
        // here image and thumb are the same bitmap, which must stay usable.
        Bitmap smallThumb = scaleThumb(thumb);
        msg.thumbData = bmpToByteArray(smallThumb, 30);
        if (smallThumb != thumb) {
            smallThumb.recycle();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // timeline shares to moments, session shares to a chat
        if (WXSceneTimeLine){
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        iwxapi.sendReq(req);


    }
    private static Bitmap scaleThumb(Bitmap bmp) {
        // Keep the thumbnail within the pixel count of the 480x270 image loaded for type 2.
        double scale = Math.sqrt(480.0 * 270 / ((double) bmp.getWidth() * bmp.getHeight()));
        // Bitmaps of 129600 pixels or fewer are returned unchanged.
        if (scale >= 1) return bmp;
        // Math.max keeps each side at least 1 pixel for very narrow or flat bitmaps.
        return Bitmap.createScaledBitmap(bmp, Math.max(1, (int) (bmp.getWidth() * scale)),
                Math.max(1, (int) (bmp.getHeight() * scale)), true);
    }

    private static String buildTransaction(final String type) {
        // The tag followed by the current milliseconds; a null tag gives the number alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * maxLength is a byte limit. PNG is tried first, then JPEG
     * at 100, 90 … 20. The result can still exceed the limit, and with 30 bytes it usually ends as
     * JPEG at quality 20.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final int maxLength) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int quality = 100;
        // PNG ignores the quality value, so the first attempt is lossless and usually the largest.
        bmp.compress(Bitmap.CompressFormat.PNG, quality, output);
        // lower the JPEG quality in steps of 10 until the data fits
        while (output.toByteArray().length > maxLength && quality != 10) {
            // reset is needed because compress appends; without it each attempt would add to the
            // previous bytes.
            output.reset();
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
            quality -= 10;
        }
        return output.toByteArray();
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Without arguments nothing is shown and type stays 0.
        if (bundle == null)return;
        type =  bundle.getInt("type");
        if (type == 1){
            llBitmap = (Bitmap) bundle.getParcelable("llBitmap");
            clipImg.setImageBitmap(llBitmap);
            if (llBitmap != null){
                // The permission check runs only when a bitmap is present, so nothing is saved for
                // a missing one.
                ClipImgFragmentDialogPermissionsDispatcher.onNeedsWithPermissionCheck(this);
            }
        }else if (type == 2){
            url = bundle.getString("url");
            upLoadImage(url);
        }

        if (mContent instanceof FragmentActivity){
            DialogUtils.activityDialogStart((FragmentActivity) mContent,"screenshots");
        }
    }

    private void upLoadImage(String url) {
        // An empty url returns before the loading dialog is shown, leaving clipImg empty.
        if (TextUtils.isEmpty(url))return;
        loadFragmentDialog.show(getFragmentManager(), "loadFragmentDialog");
        new AsyncTask<Void,Void,Bitmap>(){

            @Override
            protected Bitmap doInBackground(Void... voids) {
                Bitmap bitmap = null;
                try {
                    // get() blocks until Glide has the bitmap, which is why this runs in
                    // doInBackground; any failure is logged and yields null.
                    bitmap = Glide.with(mContent).asBitmap().load(url).into(480,270).get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // The loading dialog closes whether or not the download worked; on null this
                // dialog stays open without an image.
                if (loadFragmentDialog != null){
                    loadFragmentDialog.dismiss();
                }
                if (bitmap != null){
                    resultBitmap = bitmap;
                    clipImg.setImageBitmap(bitmap);
                    // The file is saved only after the bitmap arrives, since onNeeds reads
                    // resultBitmap.
                    ClipImgFragmentDialogPermissionsDispatcher.onNeedsWithPermissionCheck(ClipImgFragmentDialog.this);
                }
            }
        }.execute();


    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onNeeds() {
        if (type ==  1 || type == 2){
            try {
                if (type ==  1) {
                    bitmapLoaclPath = DownloadSaveImg.saveFile(getContext(),llBitmap);
                }else if (type == 2){
                    bitmapLoaclPath = DownloadSaveImg.saveFile(getContext(),resultBitmap);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to PermissionsDispatcher, which then calls onNeeds, onPermission or
        // onNever.
        ClipImgFragmentDialogPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The bitmap stays in the arguments only across a configuration change.
        if (getArguments() != null && getActivity() != null && !getActivity().isChangingConfigurations()) {
            // Dropping the bitmap keeps it out of the state saved when the activity is stopped
            // rather than recreated; onResume puts it back.
            getArguments().remove("llBitmap");
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the bitmap removed in onSaveInstanceState, so a later configuration change
        // still finds it in the arguments.
        if (type == 1 && llBitmap != null && getArguments() != null) {
            getArguments().putParcelable("llBitmap", llBitmap);
        }
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onShow(PermissionRequest request) {
        // The host context must be an AppCompatActivity here and in onNever, or the cast fails.
        DialogUtils.permissionOnShowRationaleDialog((AppCompatActivity)getContext(),"存储",request);
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onPermission() {
        // A denial only shows a toast; WeChat sharing still works, but no file path is saved.
        TipToast.tip("拒绝存储权限将会影响程序功能使用");
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onNever() {
        DialogUtils.permissionDialog((AppCompatActivity) getContext(),"存储");
    }

    public void setClickColseInterface(ClickColseInterface clickColseInterface) {
        this.clickColseInterface = clickColseInterface;
    }

    public interface ClickColseInterface{
           /**
            * Called after the close button dismisses the dialog and before the bitmaps are
            * recycled.
            */
           void clickClose();
    }

}
