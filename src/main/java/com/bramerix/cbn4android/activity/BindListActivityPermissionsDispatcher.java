/*
 * Routes the camera permission for `BindListActivity`. `toUseCameraWithPermissionCheck` either
 * scans at once or requests the permission with code 0. `onRequestPermissionsResult` then maps the
 * grant result to scanning, the never-ask handler or the denied handler.
 */
package com.bramerix.cbn4android.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class BindListActivityPermissionsDispatcher {
  private static final int REQUEST_TOUSECAMERA = 0;

  private static final String[] PERMISSION_TOUSECAMERA = new String[]{"android.permission.CAMERA"};

  private BindListActivityPermissionsDispatcher() {
  }

  static void toUseCameraWithPermissionCheck(BindListActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TOUSECAMERA)) {
      target.toUseCamera();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_TOUSECAMERA, REQUEST_TOUSECAMERA);
    }
  }

  static void onRequestPermissionsResult(BindListActivity target, int requestCode,
      int[] grantResults) {
    // Only request code 0 is handled; any other code is ignored.
    switch (requestCode) {
      case REQUEST_TOUSECAMERA:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.toUseCamera();
        } else {
          // A denial with no rationale to show means the user chose never to be asked again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TOUSECAMERA)) {
            target.showNeverAskForCamera();
          } else {
            target.showDeniedForCamera();
          }
        }
        break;
      default:
        break;
    }
  }
}
