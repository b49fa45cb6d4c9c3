/*
 * Gates the chat feature on the audio-recording permission: chatNeedsWithPermissionCheck runs it
 * immediately if granted, otherwise shows a rationale or asks the system. The activity must
 * forward its permission result to onRequestPermissionsResult, which picks one of three activity
 * callbacks based on the outcome.
 */
package com.bramerix.cbn4android.activity.fu_neng;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ChatroomActivityPermissionsDispatcher {
  /**
   * The same code is sent with each request and matched on return; results carrying any other code
   * are ignored.
   */
  private static final int REQUEST_CHATNEEDS = 8;

  private static final String[] PERMISSION_CHATNEEDS = new String[] {"android.permission.RECORD_AUDIO"};

  private ChatroomActivityPermissionsDispatcher() {
  }

  static void chatNeedsWithPermissionCheck(ChatroomActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHATNEEDS)) {
      target.chatNeeds();
    } else {
      // When a rationale is due, the activity gets a request object and decides whether to proceed
      // or cancel.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHATNEEDS)) {
        target.chatOnShow(new ChatroomActivityChatNeedsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_CHATNEEDS, REQUEST_CHATNEEDS);
      }
    }
  }

  static void onRequestPermissionsResult(ChatroomActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CHATNEEDS:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.chatNeeds();
      } else {        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHATNEEDS)) {
          target.chatNever();
        } else {
          target.chatPermissionDenied();
        }
      }
      break;
      default:
      break;
    }
  }

  private static final class ChatroomActivityChatNeedsPermissionRequest implements PermissionRequest {
    /**
     * A weak reference stops a pending request from keeping the activity alive; if the activity
     * has been collected, proceed and cancel do nothing.
     */
    private final WeakReference<ChatroomActivity> weakTarget;

    private ChatroomActivityChatNeedsPermissionRequest(ChatroomActivity target) {
      this.weakTarget = new WeakReference<ChatroomActivity>(target);
    }

    @Override
    public void proceed() {
      ChatroomActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_CHATNEEDS, REQUEST_CHATNEEDS);
    }

    @Override
    public void cancel() {
      ChatroomActivity target = weakTarget.get();
      if (target == null) return;
      target.chatPermissionDenied();
    }
  }
}
