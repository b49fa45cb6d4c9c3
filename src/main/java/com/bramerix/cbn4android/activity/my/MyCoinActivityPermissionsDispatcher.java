/*
 * Runs the CALL_PHONE permission flow for MyCoinActivity.needs. needsWithPermissionCheck calls
 * needs at once when the permission is held. Otherwise it shows a rationale through onShow when
 * Android advises one, and asks the system when it does not. onRequestPermissionsResult then maps
 * the result for REQUEST_NEEDS to needs, onNever or onPermission and ignores other request codes.
 */
package com.bramerix.cbn4android.activity.my;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MyCoinActivityPermissionsDispatcher {
  /**
   * Sent with every request for this permission; a result is acted on only when it comes back with
   * this same code.
   */
  private static final int REQUEST_NEEDS = 18;

  private static final String[] PERMISSION_NEEDS = {"android.permission.CALL_PHONE"};

  private MyCoinActivityPermissionsDispatcher() {
  }

  static void needsWithPermissionCheck(MyCoinActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
      target.needs();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
        target.onShow(new MyCoinActivityNeedsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
      }
    }
  }

  static void onRequestPermissionsResult(MyCoinActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDS:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.needs();
      } else {
        // After a denial, Android no longer advising a rationale means further prompts are
        // blocked, so onNever runs; otherwise onPermission runs.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
          target.onNever();
        } else {
          target.onPermission();
        }
      }
      break;
      default:
      break;
    }
  }

  private static final class MyCoinActivityNeedsPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale request does not keep a finished activity alive; once it
     * is gone, proceed and cancel do nothing.
     */
    private final WeakReference<MyCoinActivity> weakTarget;

    private MyCoinActivityNeedsPermissionRequest(MyCoinActivity target) {
      this.weakTarget = new WeakReference<MyCoinActivity>(target);
    }

    @Override
    public void proceed() {
      MyCoinActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
    }

    @Override
    public void cancel() {
      MyCoinActivity target = weakTarget.get();
      if (target == null) return;
      target.onPermission();
    }
  }
}
