package com.bramerix.cbn4android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.View;

import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.activity.ScanActivity;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.google.zxing.integration.android.IntentIntegrator;

/**
 * The page-statistics fragment base of base.UMBaseFragment for the home pages that build their
 * own view in onCreateView, plus the camera permission steps of
 * UMBaseFragmentPermissionsDispatcher that open the QR scanner.
 */
public abstract class UMBaseFragment extends com.bramerix.cbn4android.base.UMBaseFragment {

    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public void init(View v, Bundle savedInstanceState) {
    }

    /**
     * Opens the QR scanner, which accepts every barcode format in any orientation.
     */
    void toUseCamera() {
        new IntentIntegrator(getActivity())
                .setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                .setPrompt("开始扫描二维码").setOrientationLocked(false).setBarcodeImageEnabled(true).setCaptureActivity(ScanActivity.class)
                .initiateScan();
    }

    void showDeniedForCamera() {
        TipToast.longTip("相机权限被拒绝");
    }

    /**
     * The system will not ask again, so the next scan tap offers the settings page instead.
     */
    void showNeverAskForCamera() {
        AppSharePreferences.saveNeverAskExternalStorage(true);
    }

    protected Intent getAppDetailSettingIntent() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        return intent;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UMBaseFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
