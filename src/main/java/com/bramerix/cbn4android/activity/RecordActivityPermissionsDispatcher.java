/*
 * Runs RecordActivity's permission-gated actions. Each WithPermissionCheck method calls the action
 * at once when all its permissions are held, and otherwise requests them under its own request
 * code. onRequestPermissionsResult maps code 3 (storage) and code 2 (audio plus camera) back to
 * the action on grant. On denial it calls the never-ask handler when no rationale should be shown
 * and the denied handler otherwise.
 */
package com.bramerix.cbn4android.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class RecordActivityPermissionsDispatcher {
    /**
     * The request codes must differ from each other because onRequestPermissionsResult uses them
     * alone to tell the two flows apart.
     */
    private static final int REQUEST_TOVIDEOCAPTUREACTIVITY = 3;

    private static final String[] PERMISSION_TOVIDEOCAPTUREACTIVITY = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_STARTRECORD = 2;

    /**
     * Both permissions are checked and requested together, so startRecord runs only when both are
     * held.
     */
    private static final String[] PERMISSION_STARTRECORD = new String[]{"android.permission.RECORD_AUDIO", "android.permission.CAMERA"};

    private RecordActivityPermissionsDispatcher() {
    }

    static void toVideoCaptureActivityWithPermissionCheck(RecordActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TOVIDEOCAPTUREACTIVITY)) {
            target.toVideoCaptureActivity();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_TOVIDEOCAPTUREACTIVITY, REQUEST_TOVIDEOCAPTUREACTIVITY);
        }
    }

    static void startRecordWithPermissionCheck(RecordActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTRECORD)) {
            target.startRecord();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_STARTRECORD, REQUEST_STARTRECORD);
        }
    }

    static void onRequestPermissionsResult(RecordActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_TOVIDEOCAPTUREACTIVITY:
                // verifyPermissions needs every entry in grantResults to be granted before the
                // action runs.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.toVideoCaptureActivity();
                } else {
                    // When the permission was denied and no rationale should be shown, "don't ask
                    // again" was chosen, so the never-ask handler is called.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TOVIDEOCAPTUREACTIVITY)) {
                        target.showNeverAskForCamera();
                    } else {
                        target.showDeniedForCamera();
                    }
                }
                break;
            case REQUEST_STARTRECORD:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startRecord();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTRECORD)) {
                        target.showNeverAskForRecord();
                    } else {
                        target.showDeniedForRecord();
                    }
                }
                break;
            // Request codes that belong to other flows are ignored.
            default:
                break;
        }
    }
}
