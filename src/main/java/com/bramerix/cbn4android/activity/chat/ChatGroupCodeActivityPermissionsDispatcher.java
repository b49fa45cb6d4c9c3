/*
 * Puts ChatGroupCodeActivity.onNeeds behind the WRITE_EXTERNAL_STORAGE runtime permission.
 * onNeedsWithPermissionCheck runs it at once when granted, otherwise shows a rationale through
 * onShows or asks the system directly. The activity must forward its permission results here so
 * they map back to onNeeds, onPermission or onNever.
 */
package com.bramerix.cbn4android.activity.chat;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ChatGroupCodeActivityPermissionsDispatcher {
  /**
   * Request code matched in onRequestPermissionsResult; results with any other code are ignored.
   */
  private static final int REQUEST_ONNEEDS = 6;

  private static final String[] PERMISSION_ONNEEDS = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private ChatGroupCodeActivityPermissionsDispatcher() {
  }

  static void onNeedsWithPermissionCheck(ChatGroupCodeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONNEEDS)) {
      target.onNeeds();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONNEEDS)) {
        target.onShows(new ChatGroupCodeActivityOnNeedsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_ONNEEDS, REQUEST_ONNEEDS);
      }
    }
  }

  static void onRequestPermissionsResult(ChatGroupCodeActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ONNEEDS:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.onNeeds();
      } else {
        // After a denial, no rationale means further prompts are blocked, so onNever is chosen
        // over onPermission.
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

  /**
   * Handed to onShows so the rationale dialog can resume or abandon the request later.
   */
  private static final class ChatGroupCodeActivityOnNeedsPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale does not keep a finished activity alive; proceed and
     * cancel do nothing once it is gone.
     */
    private final WeakReference<ChatGroupCodeActivity> weakTarget;

    private ChatGroupCodeActivityOnNeedsPermissionRequest(ChatGroupCodeActivity target) {
      this.weakTarget = new WeakReference<ChatGroupCodeActivity>(target);
    }

    @Override
    public void proceed() {
      ChatGroupCodeActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_ONNEEDS, REQUEST_ONNEEDS);
    }

    @Override
    public void cancel() {
      ChatGroupCodeActivity target = weakTarget.get();
      if (target == null) return;
      target.onPermission();
    }
  }
}
