package com.bramerix.cbn4android.activity;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * 扫描二维码: the capture screen BindListActivity hands to IntentIntegrator. The scanner's own
 * screen does the work; its result comes back to the caller's onActivityResult.
 */
public class ScanActivity extends CaptureActivity {
}
