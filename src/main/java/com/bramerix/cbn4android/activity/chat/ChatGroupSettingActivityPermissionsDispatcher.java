/*
 * Runs ChatGroupSettingActivity.onNeeds only when the camera permission is held.
 * onNeedsWithPermissionCheck calls onNeeds at once if the permission is already granted. Otherwise
 * it either gives the activity a request object through onShows so it can show a rationale first,
 * or asks the system directly. The activity must forward its permission results to
 * onRequestPermissionsResult, which matches them by request code and calls onNeeds, onNever or
 * onPermission.
 */
package com.bramerix.cbn4android.activity.chat;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ChatGroupSettingActivityPermissionsDispatcher {
  /**
   * Request code that ties the system's result back to this check; results carrying any other code
   * fall to the default case and are ignored.
   */
  private static final int REQUEST_ONNEEDS = 7;

  private static final String[] PERMISSION_ONNEEDS = new String[] {"android.permission.CAMERA"};

  private ChatGroupSettingActivityPermissionsDispatcher() {
  }

  static void onNeedsWithPermissionCheck(ChatGroupSettingActivity target) {
    // When the permission is already granted no dialog appears and onNeeds runs synchronously.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONNEEDS)) {
      target.onNeeds();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONNEEDS)) {
        target.onShows(new ChatGroupSettingActivityOnNeedsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_ONNEEDS, REQUEST_ONNEEDS);
      }
    }
  }

  static void onRequestPermissionsResult(ChatGroupSettingActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ONNEEDS:
      // verifyPermissions checks the grant results the system returned for this request.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.onNeeds();
      } else {
        // A denial after which no rationale would be shown leads to onNever; a denial that still
        // allows a rationale leads to onPermission.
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

  private static final class ChatGroupSettingActivityOnNeedsPermissionRequest implements PermissionRequest {
    /**
     * Weak, so a pending rationale does not keep a finished activity alive; proceed and cancel do
     * nothing once the activity is gone.
     */
    private final WeakReference<ChatGroupSettingActivity> weakTarget;

    private ChatGroupSettingActivityOnNeedsPermissionRequest(ChatGroupSettingActivity target) {
      this.weakTarget = new WeakReference<ChatGroupSettingActivity>(target);
    }

    @Override
    public void proceed() {
      ChatGroupSettingActivity target = weakTarget.get();
      if (target == null) return;
      // Uses the same request code as the direct path, so the result comes back through the same
      // case.
      ActivityCompat.requestPermissions(target, PERMISSION_ONNEEDS, REQUEST_ONNEEDS);
    }

    @Override
    public void cancel() {
      ChatGroupSettingActivity target = weakTarget.get();
      if (target == null) return;
      // Declining the rationale is treated like a plain denial.
      target.onPermission();
    }
  }
}
