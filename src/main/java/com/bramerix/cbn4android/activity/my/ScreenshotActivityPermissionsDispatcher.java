/*
 * Gates ScreenshotActivity.needs() behind the write-external-storage permission.
 * needsWithPermissionCheck runs it at once when the permission is held, otherwise it shows the
 * rationale or asks the system with request code 26. The activity's results must be fed to
 * onRequestPermissionsResult so that a grant reaches needs() and a denial reaches onPermission or
 * onNever.
 */
package com.bramerix.cbn4android.activity.my;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ScreenshotActivityPermissionsDispatcher {
  /**
   * The same code is used for the request and in the result switch; results with other codes are
   * ignored.
   */
  private static final int REQUEST_NEEDS = 26;

  private static final String[] PERMISSION_NEEDS = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private ScreenshotActivityPermissionsDispatcher() {
  }

  static void needsWithPermissionCheck(ScreenshotActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
      target.needs();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
        target.onShow(new ScreenshotActivityNeedsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
      }
    }
  }

  /**
   * A denial where no rationale should be shown is treated as permanent (onNever); any other
   * denial goes to onPermission.
   */
  static void onRequestPermissionsResult(ScreenshotActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDS:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.needs();
      } else {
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

  /**
   * Handed to the rationale dialog. It holds the activity weakly so a pending dialog does not keep
   * it alive, and both actions do nothing once the activity has been collected.
   */
  private static final class ScreenshotActivityNeedsPermissionRequest implements PermissionRequest {
    private final WeakReference<ScreenshotActivity> weakTarget;

    private ScreenshotActivityNeedsPermissionRequest(ScreenshotActivity target) {
      this.weakTarget = new WeakReference<ScreenshotActivity>(target);
    }

    @Override
    public void proceed() {
      ScreenshotActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
    }

    @Override
    public void cancel() {
      ScreenshotActivity target = weakTarget.get();
      if (target == null) return;
      target.onPermission();
    }
  }
}
