/*
 * Guards OpinionActivity.toShowSelectDialog behind the WRITE_EXTERNAL_STORAGE permission. If the
 * permission is already held, the picker opens at once. Otherwise it either shows the activity's
 * rationale dialog with a request object that can ask again, or asks the system directly under
 * code 21. The activity forwards the system prompt's result to onRequestPermissionsResult, which
 * opens the picker or reports the denial.
 */
package com.bramerix.cbn4android.activity.my;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class OpinionActivityPermissionsDispatcher {
  /**
   * Only this request code is handled in onRequestPermissionsResult; any other code falls through
   * to default and does nothing.
   */
  private static final int REQUEST_TOSHOWSELECTDIALOG = 21;

  private static final String[] PERMISSION_TOSHOWSELECTDIALOG = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private OpinionActivityPermissionsDispatcher() {
  }

  static void toShowSelectDialogWithPermissionCheck(OpinionActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TOSHOWSELECTDIALOG)) {
      target.toShowSelectDialog();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TOSHOWSELECTDIALOG)) {
        target.onShow(new OpinionActivityToShowSelectDialogPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_TOSHOWSELECTDIALOG, REQUEST_TOSHOWSELECTDIALOG);
      }
    }
  }

  static void onRequestPermissionsResult(OpinionActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_TOSHOWSELECTDIALOG:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.toShowSelectDialog();
      } else {
        // After a denial, no rationale means the system will not prompt again, so
        // showNeverAskForCamera is called; otherwise showDeniedForCamera handles a plain refusal.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TOSHOWSELECTDIALOG)) {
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

  private static final class OpinionActivityToShowSelectDialogPermissionRequest implements PermissionRequest {
    /**
     * A weak reference means a pending request does not keep the activity alive. If the activity
     * is gone, proceed and cancel return without doing anything.
     */
    private final WeakReference<OpinionActivity> weakTarget;

    private OpinionActivityToShowSelectDialogPermissionRequest(OpinionActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      OpinionActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_TOSHOWSELECTDIALOG, REQUEST_TOSHOWSELECTDIALOG);
    }

    @Override
    public void cancel() {
      OpinionActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForCamera();
    }
  }
}
