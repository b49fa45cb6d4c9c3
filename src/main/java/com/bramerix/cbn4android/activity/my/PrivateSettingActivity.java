/*
 * Lists four runtime permissions (fine location, camera, external storage read and audio
 * recording), each with a status label, and sends the user to this app's system settings page to
 * change them. getPermissions sets each label to "已允许" in one colour when the permission is
 * granted, or to "去设置" in another colour when it is not. It runs in onCreate and again in
 * onRestart, so the labels refresh after the user returns from settings. onClick reads the label
 * text back to decide what to do. Document links open rule pages taken from
 * AccountSettingActivity.mData, but only when that data is set.
 */
package com.bramerix.cbn4android.activity.my;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.web.ActivitiesActivity;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment;

public class PrivateSettingActivity extends UMBaseActivity {

    /**
     * Starts this screen from any Context.
     */
    public static void actionStart(Context context){
        context.startActivity(new Intent(context,PrivateSettingActivity.class));
    }

    /**
     * PrivateSettingActivity_ViewBinding assigns these labels. getPermissions calls setText on
     * them, so they must be bound before onCreate reaches getPermissions.
     */
    TextView mStatusGPS;
    TextView mStatusCamera;
    TextView mStatusGallery;
    TextView mStatusMic;

    @Override
    protected String getPageName() {
        // No page name or page number is reported for this screen.
        return null;
    }

    @Override
    protected String getPageNumberName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_setting);
        getPermissions();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getPermissions();
    }

    /**
     * Each of the four blocks follows the same pattern: a granted permission gives "已允许" with
     * color_565967, and anything else gives "去设置" with color_9296A8.
     */
    private void getPermissions() {
        //GPS
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED){
            mStatusGPS.setText("已允许");
            mStatusGPS.setTextColor(getResources().getColor(R.color.color_565967));
        }else{
            mStatusGPS.setText("去设置");
            mStatusGPS.setTextColor(getResources().getColor(R.color.color_9296A8));
        }
        //Camera
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED){
            mStatusCamera.setText("已允许");
            mStatusCamera.setTextColor(getResources().getColor(R.color.color_565967));
        }else{
            mStatusCamera.setText("去设置");
            mStatusCamera.setTextColor(getResources().getColor(R.color.color_9296A8));
        }
        //Gallery
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED){
            mStatusGallery.setText("已允许");
            mStatusGallery.setTextColor(getResources().getColor(R.color.color_565967));
        }else{
            mStatusGallery.setText("去设置");
            mStatusGallery.setTextColor(getResources().getColor(R.color.color_9296A8));
        }
        //Mic
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED){
            mStatusMic.setText("已允许");
            mStatusMic.setTextColor(getResources().getColor(R.color.color_565967));
        }else{
            mStatusMic.setText("去设置");
            mStatusMic.setTextColor(getResources().getColor(R.color.color_9296A8));
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_aps_gps:
                // The label text serves as the state. This comparison follows whatever
                // getPermissions last wrote, so the "去设置" string must stay identical in both
                // places or every row will skip the dialog.
                if ("去设置".equals(mStatusGPS.getText())){
                    TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance("“花伴屏”想访问您的地理位置",
                            "会在获取Wi-Fi服务中使用您的地理位置权限",
                            "取消", "去设置", getResources().getColor(R.color.color_2F3242), getResources().getColor(R.color.color_4A90E2));
                    // The listeners are attached after show; each lambda captures the fragment so
                    // it can dismiss it. The left button only dismisses the dialog, and the right
                    // button opens settings and then dismisses it.
                    twoButtonDialogFragment.show(getSupportFragmentManager(), "twoButtonDialogFragment");
                    twoButtonDialogFragment.setTwoButtonLeftClickInterface(() -> twoButtonDialogFragment.dismiss());
                    twoButtonDialogFragment.setTwoButtonRightClickInterface(() -> {
                        toSetting();
                        twoButtonDialogFragment.dismiss();
                    });
                }else {
                    // A granted permission skips the explanation dialog and goes straight to the
                    // app's settings page, where the user can change it.
                    toSetting();
                }
                break;
            case R.id.rl_aps_camera:
                if ("去设置".equals(mStatusCamera.getText())){
                    TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance("“花伴屏”想访问您的相机",
                            "会在扫码、拍摄图片或视频等服务中使用您的相机权限",
                            "取消", "去设置", getResources().getColor(R.color.color_2F3242), getResources().getColor(R.color.color_4A90E2));
                    twoButtonDialogFragment.show(getSupportFragmentManager(), "twoButtonDialogFragment");
                    twoButtonDialogFragment.setTwoButtonLeftClickInterface(() -> twoButtonDialogFragment.dismiss());
                    twoButtonDialogFragment.setTwoButtonRightClickInterface(() -> {
                        toSetting();
                        twoButtonDialogFragment.dismiss();
                    });
                }else {
                    toSetting();
                }
                break;
            case R.id.rl_aps_gallery:
                if ("去设置".equals(mStatusGallery.getText())){
                    TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance("“花伴屏”想访问您的相册",
                            "会在上传图片、视频等服务中使用您的相册权限",
                            "取消", "去设置", getResources().getColor(R.color.color_2F3242), getResources().getColor(R.color.color_4A90E2));
                    twoButtonDialogFragment.show(getSupportFragmentManager(), "twoButtonDialogFragment");
                    twoButtonDialogFragment.setTwoButtonLeftClickInterface(() -> twoButtonDialogFragment.dismiss());
                    twoButtonDialogFragment.setTwoButtonRightClickInterface(() -> {
                        toSetting();
                        twoButtonDialogFragment.dismiss();
                    });
                }else {
                    toSetting();
                }
                break;
            case R.id.rl_aps_mic:
                if ("去设置".equals(mStatusMic.getText())){
                    TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance("“花伴屏”想访问您的麦克风",
                            "会在语音搜索等服务中使用您的 麦克风权限",
                            "取消", "去设置", getResources().getColor(R.color.color_2F3242), getResources().getColor(R.color.color_4A90E2));
                    twoButtonDialogFragment.show(getSupportFragmentManager(), "twoButtonDialogFragment");
                    twoButtonDialogFragment.setTwoButtonLeftClickInterface(() -> twoButtonDialogFragment.dismiss());
                    twoButtonDialogFragment.setTwoButtonRightClickInterface(() -> {
                        toSetting();
                        twoButtonDialogFragment.dismiss();
                    });
                }else {
                    toSetting();
                }
                break;
            // The four document links do nothing while AccountSettingActivity.mData is null;
            // otherwise each one opens its matching rules page with a fixed title.
            case R.id.tv_aps_to_gps_doc:
                if (AccountSettingActivity.mData!=null){
                    ActivitiesActivity.jumpActivitiesActivity(PrivateSettingActivity.this,AccountSettingActivity.mData.getPositionRules(),"位置信息",0);
                }
                break;
            case R.id.tv_aps_to_camera_doc:
                if (AccountSettingActivity.mData!=null){
                    ActivitiesActivity.jumpActivitiesActivity(PrivateSettingActivity.this,AccountSettingActivity.mData.getCameraRules(),"相机信息",0);
                }
                break;
            case R.id.tv_aps_to_gallery_doc:
                if (AccountSettingActivity.mData!=null){
                    ActivitiesActivity.jumpActivitiesActivity(PrivateSettingActivity.this,AccountSettingActivity.mData.getAlbumRules(),"相册信息",0);
                }
                break;
            case R.id.tv_aps_to_mic_doc:
                if (AccountSettingActivity.mData!=null){
                    ActivitiesActivity.jumpActivitiesActivity(PrivateSettingActivity.this,AccountSettingActivity.mData.getMicRules(),"麦克风信息",0);
                }
                break;
        }
    }

    private void toSetting() {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK opens settings as a separate task. The package: Uri built from
        // getPackageName points the details page at this app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }
}
