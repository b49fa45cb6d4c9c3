/*
 * Runs UMBaseFragment's camera action only once camera permission is held. Otherwise it asks for
 * that permission and routes the answer to a granted, denied or never-ask callback.
 */
package com.bramerix.cbn4android.fragment;

import permissions.dispatcher.PermissionUtils;

final class UMBaseFragmentPermissionsDispatcher {
  private static final String[] PERMISSION_TOUSECAMERA = new String[] {"android.permission.CAMERA"};

  /**
   * This request code links requestPermissions to onRequestPermissionsResult; any other code falls
   * through the switch with no effect.
   */
  private static final int REQUEST_TOUSECAMERA = 6;

  private UMBaseFragmentPermissionsDispatcher() {
  }

  static void toUseCameraWithPermissionCheck(UMBaseFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_TOUSECAMERA)) {
      target.toUseCamera();
    } else {
      target.requestPermissions(PERMISSION_TOUSECAMERA, REQUEST_TOUSECAMERA);
    }
  }

  static void onRequestPermissionsResult(UMBaseFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_TOUSECAMERA:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.toUseCamera();
        } else {
          // When the rationale is no longer offered after a denial, the user has chosen not to be
          // asked again, so the never-ask path runs.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TOUSECAMERA)) {
            target.showNeverAskForCamera();
          }
          else {
            target.showDeniedForCamera();
          }
        }
        break;
    }
  }
}
