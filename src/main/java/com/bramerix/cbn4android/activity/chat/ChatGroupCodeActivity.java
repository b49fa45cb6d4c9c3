/*
 * Shows a group's card (head image, title and a QR code built from the group's share URL) and lets
 * the user share it or save a snapshot of the card. onCreate reads the group from the launch
 * intent and fills the views. The share button opens a share dialog whose save action goes through
 * ChatGroupCodeActivityPermissionsDispatcher, which calls onNeeds once storage write permission is
 * held, or otherwise onShows, onPermission or onNever. onNeeds draws code_parent into a bitmap and
 * stores it. A main-thread event subscriber closes the screen when a deactivation event names this
 * group's chat room.
 */
package com.bramerix.cbn4android.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.baselibrary.utils.ImageUtils;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.EvenBusBeans.GroupDeactivateBean;
import com.bramerix.cbn4android.bean.group.ConnectGroupBean;
import com.bramerix.cbn4android.fragment.dialogFragment.ShareDialogFragment;
import com.bramerix.cbn4android.utils.ClickEvent.AntiShake;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.bramerix.cbn4android.utils.DownloadSaveImg;

import java.util.Hashtable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.PermissionRequest;

public class ChatGroupCodeActivity extends UMBaseActivity {

    ImageView code_head;
    TextView code_name;
    ImageView code_er;
    LinearLayout code_parent;
    private ConnectGroupBean connectGroupBean;
    /**
     * The extra key must match the one read in onCreate; ConnectGroupBean travels as a
     * Serializable extra.
     */
    public static void actionStart(Context context, ConnectGroupBean connectGroupBean){
        Intent intent = new Intent(context, ChatGroupCodeActivity.class);
        intent.putExtra("connectGroupBean",connectGroupBean);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_group_code);
        // When no group arrives, every view keeps its layout defaults and sharing is disabled by
        // the null check in onClick.
        if (getIntent() != null){
            connectGroupBean = (ConnectGroupBean) getIntent().getSerializableExtra("connectGroupBean");
        }
        if (connectGroupBean != null){
            ImageUtils.showRoundImage(connectGroupBean.getHeadImg(),ImageUtils.getUserHeadImage(),code_head,2);
            // An empty title leaves the layout's text in place instead of clearing it.
            if (!TextUtils.isEmpty(connectGroupBean.getTitle())){
                code_name.setText(connectGroupBean.getTitle());
            }
            // getDimension returns pixels for the current density, and the cast drops the
            // fraction, so the bitmap is square at that pixel size, with the highest
            // error-correction level and a one-module margin.
            Bitmap bpmap = createQRCodeBitmap(connectGroupBean.getShareUrl(),(int)getResources().getDimension(R.dimen.dp_250),(int)getResources().getDimension(R.dimen.dp_250),"UTF-8","H", "1",
                    Color.BLACK, Color.WHITE);
            code_er.setImageBitmap(bpmap);
        }
    }
    public void onClick(View v){
        // When AntiShake.check returns true for this view id, the click is ignored.
        if (AntiShake.check(v.getId())) {
            return;
        }
        switch (v.getId()){
            case R.id.gBack:
                finish();
                break;
            case R.id.gShare:
                if (connectGroupBean == null){
                    return;
                }
                // Passes the share URL, the head image URL with the share clip parameter, the same
                // caption as both title and text, the group id as a string, and the whole group
                // serialized to JSON.
                ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance(null,
                        connectGroupBean.getShareUrl(),
                        ImageUtils.getImageUrl(connectGroupBean.getHeadImg(),ImageUtils.getShareClipParam())
                ,"我发现了一个好玩的群组，你也来看看吧！","我发现了一个好玩的群组，你也来看看吧！",String.valueOf(connectGroupBean.getColumnGroupId()), "8", GsonUtil.toJson(connectGroupBean));
                shareDialogFragment.show(getSupportFragmentManager(),"shareDialogFragment");
                shareDialogFragment.setClickSaveLoactionLiter(new ShareDialogFragment.ClickSaveLoactionLiter() {
                    @Override
                    public void saveBitmap() {
                        // The dialog is closed before the permission flow starts, so a rationale
                        // or system prompt is not shown over it.
                        shareDialogFragment.dismiss();
                        ChatGroupCodeActivityPermissionsDispatcher.onNeedsWithPermissionCheck(ChatGroupCodeActivity.this);
                    }
                });
                break;
        }
    }
    /**
     * Returns null for an empty URL, a negative size or a WriterException; other exceptions from
     * encoding propagate to the caller.
     */
    public Bitmap createQRCodeBitmap(String url, int widthPix,
                                              int heightPix, String character_set, String error_correction,
                                              String margin, int color_black, int color_white) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (widthPix >= 0 && heightPix >= 0) {
            try {
                Hashtable<EncodeHintType, String> hint = new Hashtable<EncodeHintType, String>();
                if (!TextUtils.isEmpty(character_set)) {
                    hint.put(EncodeHintType.CHARACTER_SET, character_set);
                }
                if (!TextUtils.isEmpty(error_correction)) {
                    hint.put(EncodeHintType.ERROR_CORRECTION, error_correction);
                }
                if (!TextUtils.isEmpty(margin)) {
                    hint.put(EncodeHintType.MARGIN, margin);
                }
                /* 生成二维矩阵,编码时指定大小 */
                BitMatrix matrix = new QRCodeWriter().encode(url,
                        BarcodeFormat.QR_CODE, widthPix, heightPix, hint);
                /* 二维矩阵转为一维像素数组,也就是一直横着排了 */
                int[] pixels = new int[widthPix * heightPix];
                for (int y = 0; y < heightPix; y++) {
                    for (int x = 0; x < widthPix; x++) {
                        if (matrix.get(x, y)) {
                            pixels[y * widthPix + x] = color_black;
                        } else {
                            pixels[y * widthPix + x] = color_white;
                        }
                    }
                }
                Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix,
                        Bitmap.Config.ARGB_8888);
                // The stride equals widthPix because each row in pixels is exactly one bitmap row
                // long.
                bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
                return bitmap;
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Uses the view's current laid-out size; a view with zero width or height makes createBitmap
     * throw, which onNeeds catches as a save failure.
     */
    public static Bitmap captureView(View targetView) throws Throwable {
        Bitmap bmp = Bitmap.createBitmap(targetView.getWidth(), targetView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        targetView.draw(canvas);
        return bmp;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void groupDeactivate(GroupDeactivateBean groupDeactivateBean){
        if (connectGroupBean == null || connectGroupBean.getChatObj() == null){
            return;
        }
        if (groupDeactivateBean.getChatRoomId().equalsIgnoreCase(connectGroupBean.getChatObj().getChatRoomId())){
            TipToast.tip("该群组已被停用");
            finish();
        }
    }
    /**
     * Runs only with storage permission granted, either directly or after the permission result;
     * any Throwable from capture or saving ends in the failure tip instead of a crash.
     */
    void onNeeds() {
        try {
            Bitmap bitmap = captureView(code_parent);
            if (bitmap != null) {
                DownloadSaveImg.saveFile(this, bitmap);
                TipToast.shortTip("已保存");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            TipToast.shortTip("保存失败");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is required; without it a granted request would never reach onNeeds.
        ChatGroupCodeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Called when a rationale should be shown; the dialog decides whether to call proceed or
     * cancel on r.
     */
    void onShows(PermissionRequest r){
        DialogUtils.permissionOnShowRationaleDialog(this,"存储",r);
    }
    /**
     * Called after a denial where the system may still ask again, and when the rationale is
     * cancelled.
     */
    void onPermission(){
        TipToast.tip("拒绝存储权限将会影响程序功能使用");
    }
    /**
     * Called when the permission is denied and no rationale would be shown any more, which is the
     * case after the user blocks further prompts.
     */
    void onNever(){
        DialogUtils.permissionDialog(this,"存储");
    }
}
