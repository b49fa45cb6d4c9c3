/*
 * Routes the call action of GoodDetailActivity through a CALL_PHONE runtime check.
 * onNeedsWithPermissionCheck calls onNeeds when the permission is granted, shows onShow's
 * rationale when the system wants one, and otherwise requests it. onRequestPermissionsResult then
 * turns the answer for its own request code into onNeeds, onNever or onPermission.
 */
package com.bramerix.cbn4android.activity.my;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class GoodDetailActivityPermissionsDispatcher {
  /**
   * Request code sent with each request and matched on return; results with any other code are
   * ignored.
   */
  private static final int REQUEST_ONNEEDS = 14;

  private static final String[] PERMISSION_ONNEEDS = new String[] {"android.permission.CALL_PHONE"};

  private GoodDetailActivityPermissionsDispatcher() {
  }

  static void onNeedsWithPermissionCheck(GoodDetailActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONNEEDS)) {
      target.onNeeds();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONNEEDS)) {
        target.onShow(new GoodDetailActivityOnNeedsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_ONNEEDS, REQUEST_ONNEEDS);
      }
    }
  }

  static void onRequestPermissionsResult(GoodDetailActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ONNEEDS:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.onNeeds();
      } else {
        // A denial with no rationale due is treated as never-ask-again and goes to onNever; any
        // other denial goes to onPermission.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONNEEDS)) {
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

  private static final class GoodDetailActivityOnNeedsPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so that a pending rationale does not keep the activity alive. proceed and cancel
     * do nothing once it has been collected.
     */
    private final WeakReference<GoodDetailActivity> weakTarget;

    private GoodDetailActivityOnNeedsPermissionRequest(GoodDetailActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      GoodDetailActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_ONNEEDS, REQUEST_ONNEEDS);
    }

    @Override
    public void cancel() {
      GoodDetailActivity target = weakTarget.get();
      if (target == null) return;
      target.onPermission();
    }
  }
}
