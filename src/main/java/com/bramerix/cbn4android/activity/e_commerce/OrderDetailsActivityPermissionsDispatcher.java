/*
 * Runs OrderDetailsActivity.needCall only once CALL_PHONE is granted. needCallWithPermissionCheck
 * calls it at once, shows a rationale first, or asks the system. onRequestPermissionsResult then
 * sends the answer to needCall, onPermissionCall or onNeverCall. The rationale step uses a
 * PermissionRequest that holds the activity weakly.
 */
package com.bramerix.cbn4android.activity.e_commerce;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class OrderDetailsActivityPermissionsDispatcher {
  /**
   * Tags the system permission request, so onRequestPermissionsResult handles only results
   * carrying 22.
   */
  private static final int REQUEST_NEEDCALL = 22;

  private static final String[] PERMISSION_NEEDCALL = new String[] {"android.permission.CALL_PHONE"};

  private OrderDetailsActivityPermissionsDispatcher() {
  }

  static void needCallWithPermissionCheck(OrderDetailsActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDCALL)) {
      target.needCall();
    } else {
      // When a rationale is due, onShowCall runs instead of a system request. The request happens
      // only if proceed is called later.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDCALL)) {
        target.onShowCall(new OrderDetailsActivityNeedCallPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDCALL, REQUEST_NEEDCALL);
      }
    }
  }

  static void onRequestPermissionsResult(OrderDetailsActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDCALL:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.needCall();
        } else {
          // A denial with no rationale left is treated as permanent and goes to onNeverCall. A
          // denial that still allows a rationale goes to onPermissionCall.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDCALL)) {
            target.onNeverCall();
          } else {
            target.onPermissionCall();
          }
        }
        break;
      default:
        break;
    }
  }

  private static final class OrderDetailsActivityNeedCallPermissionRequest implements PermissionRequest {
    private final WeakReference<OrderDetailsActivity> weakTarget;

    private OrderDetailsActivityNeedCallPermissionRequest(OrderDetailsActivity target) {
      // A weak reference lets the activity be collected while the rationale is showing. proceed
      // and cancel then do nothing.
      this.weakTarget = new WeakReference<OrderDetailsActivity>(target);
    }

    @Override
    public void proceed() {
      OrderDetailsActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDCALL, REQUEST_NEEDCALL);
    }

    @Override
    public void cancel() {
      OrderDetailsActivity target = weakTarget.get();
      if (target == null) return;
      target.onPermissionCall();
    }
  }
}
