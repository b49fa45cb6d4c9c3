/*
 * Gates SelfInfoActivity.need() behind the camera permission. need() runs at once when the
 * permission is held; otherwise the rationale goes through show() or the system is asked with
 * request code 29. Results must be forwarded to onRequestPermissionsResult, which calls need() on
 * a grant, never() when the denial comes without a rationale, and denied() otherwise.
 */
package com.bramerix.cbn4android.activity.my;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SelfInfoActivityPermissionsDispatcher {
  /**
   * Only this code is handled in the result switch; results with any other code are ignored.
   */
  private static final int REQUEST_NEED = 29;

  private static final String[] PERMISSION_NEED = new String[] {"android.permission.CAMERA"};

  private SelfInfoActivityPermissionsDispatcher() {
  }

  /**
   * The rationale branch sends no request itself; it waits for the request object's proceed or
   * cancel.
   */
  static void needWithPermissionCheck(SelfInfoActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEED)) {
      target.need();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEED)) {
        target.show(new SelfInfoActivityNeedPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_NEED, REQUEST_NEED);
      }
    }
  }

  static void onRequestPermissionsResult(SelfInfoActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEED:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.need();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEED)) {
          target.never();
        } else {
          target.denied();
        }
      }
      break;
      default:
        break;
    }
  }

  /**
   * Passed to show(). proceed asks for the permission again and cancel reports denied(); both are
   * skipped if the activity has been collected, since it is held only weakly.
   */
  private static final class SelfInfoActivityNeedPermissionRequest implements PermissionRequest {
    private final WeakReference<SelfInfoActivity> weakTarget;

    private SelfInfoActivityNeedPermissionRequest(SelfInfoActivity target) {
      this.weakTarget = new WeakReference<SelfInfoActivity>(target);
    }

    @Override
    public void proceed() {
      SelfInfoActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEED, REQUEST_NEED);
    }

    @Override
    public void cancel() {
      SelfInfoActivity target = weakTarget.get();
      if (target == null) return;
      target.denied();
    }
  }
}
