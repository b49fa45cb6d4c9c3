/*
 * Gates two activity actions, placing a call and showing a select dialog, behind the CALL_PHONE
 * and WRITE_EXTERNAL_STORAGE runtime permissions. Each WithPermissionCheck method runs the action
 * at once if the permission is granted, hands a PermissionRequest to the activity when a rationale
 * is due, or otherwise asks the system directly. The system's answer reaches the activity only if
 * it forwards its result callback to onRequestPermissionsResult, which routes it by request code.
 */
package com.bramerix.cbn4android.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ColumnLiveActivityPermissionsDispatcher {
  private static final String[] PERMISSION_NEEDCALL = new String[]{"android.permission.CALL_PHONE"};

  /**
   * Codes 10 and 11 must stay distinct, because onRequestPermissionsResult tells the two flows
   * apart only by code.
   */
  private static final int REQUEST_NEEDCALL = 10;

  private static final String[] PERMISSION_TOSHOWSELECTDIALOG = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_TOSHOWSELECTDIALOG = 11;

  private ColumnLiveActivityPermissionsDispatcher() {
  }

  static void toShowSelectDialogWithPermissionCheck(ColumnLiveActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TOSHOWSELECTDIALOG)) {
      target.toShowSelectDialog();
    } else {
      // Nothing is requested yet: the activity's onShow must call proceed to ask the system or
      // cancel to take the denied path.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TOSHOWSELECTDIALOG)) {
        target.onShow(new ColumnLiveActivityToShowSelectDialogPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_TOSHOWSELECTDIALOG, REQUEST_TOSHOWSELECTDIALOG);
      }
    }
  }

  static void needCallWithPermissionCheck(ColumnLiveActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDCALL)) {
      target.needCall();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDCALL)) {
        target.onShowCall(new ColumnLiveActivityNeedCallPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDCALL, REQUEST_NEEDCALL);
      }
    }
  }

  /**
   * A refusal counts as never-ask when the system no longer wants a rationale shown; otherwise it
   * goes to the ordinary denied handler.
   */
  static void onRequestPermissionsResult(ColumnLiveActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDCALL:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.needCall();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDCALL)) {
            target.onNeverCall();
          } else {
            target.onPermissionCall();
          }
        }
        break;
      case REQUEST_TOSHOWSELECTDIALOG:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.toShowSelectDialog();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TOSHOWSELECTDIALOG)) {
            target.showNeverAskForCamera();
          } else {
            target.showDeniedForCamera();
          }
        }
        break;
      // Request codes from any other permission request of the activity fall through with no
      // effect.
      default:
        break;
    }
  }

  /**
   * Holds the activity weakly so a pending rationale prompt does not keep a finished activity
   * alive; once it is collected, proceed and cancel do nothing.
   */
  private static final class ColumnLiveActivityToShowSelectDialogPermissionRequest implements PermissionRequest {
    private final WeakReference<ColumnLiveActivity> weakTarget;

    private ColumnLiveActivityToShowSelectDialogPermissionRequest(ColumnLiveActivity target) {
      this.weakTarget = new WeakReference<ColumnLiveActivity>(target);
    }

    @Override
    public void proceed() {
      ColumnLiveActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_TOSHOWSELECTDIALOG, REQUEST_TOSHOWSELECTDIALOG);
    }

    @Override
    public void cancel() {
      ColumnLiveActivity target = weakTarget.get();
      if (target == null) return;
      // Cancelling the rationale reuses the handler for a refused system prompt that may still be
      // asked again.
      target.showDeniedForCamera();
    }
  }

  private static final class ColumnLiveActivityNeedCallPermissionRequest implements PermissionRequest {
    private final WeakReference<ColumnLiveActivity> weakTarget;

    private ColumnLiveActivityNeedCallPermissionRequest(ColumnLiveActivity target) {
      this.weakTarget = new WeakReference<ColumnLiveActivity>(target);
    }

    @Override
    public void proceed() {
      ColumnLiveActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDCALL, REQUEST_NEEDCALL);
    }

    @Override
    public void cancel() {
      ColumnLiveActivity target = weakTarget.get();
      if (target == null) return;
      // In the call flow, cancel likewise goes to onPermissionCall, the same handler a refusal
      // reaches while a rationale is still wanted.
      target.onPermissionCall();
    }
  }
}
