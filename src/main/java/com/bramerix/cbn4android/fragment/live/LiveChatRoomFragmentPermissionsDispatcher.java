/*
 * Gates two LiveChatRoomFragment actions behind runtime permissions: needRecordAudio behind
 * RECORD_AUDIO, and startCamera behind storage read, camera and audio. Each check runs the action
 * when every permission is held. When the system advises a rationale, it passes the fragment a
 * PermissionRequest to continue or cancel; otherwise it requests the permissions directly. The
 * fragment's result callback returns here with the request code, and the action runs or the denial
 * is reported as permanent or not.
 */
package com.bramerix.cbn4android.fragment.live;

import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LiveChatRoomFragmentPermissionsDispatcher {
  /**
   * The two request codes route each result to its own branch, so they must differ.
   */
  private static final int REQUEST_NEEDRECORDAUDIO = 15;

  private static final int REQUEST_STARTCAMERA = 16;

  private static final String[] PERMISSION_NEEDRECORDAUDIO = new String[] {"android.permission.RECORD_AUDIO"};

  /**
   * All three permissions must be granted for startCamera to run.
   */
  private static final String[] PERMISSION_STARTCAMERA = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

  private LiveChatRoomFragmentPermissionsDispatcher() {
  }

  static void startCameraWithPermissionCheck(@NonNull LiveChatRoomFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_STARTCAMERA)) {
      target.startCamera();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTCAMERA)) {
      target.onShowCamera(new LiveChatRoomFragmentStartCameraPermissionRequest(target));
    } else {
      target.requestPermissions(PERMISSION_STARTCAMERA, REQUEST_STARTCAMERA);
    }
  }

  static void needRecordAudioWithPermissionCheck(@NonNull LiveChatRoomFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_NEEDRECORDAUDIO)) {
      target.needRecordAudio();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDRECORDAUDIO)) {
      target.onShowRecordAudio(new LiveChatRoomFragmentNeedRecordAudioPermissionRequest(target));
    } else {
      target.requestPermissions(PERMISSION_NEEDRECORDAUDIO, REQUEST_NEEDRECORDAUDIO);
    }
  }

  /**
   * Matches the request code to its action. Unknown codes are ignored.
   */
  static void onRequestPermissionsResult(@NonNull LiveChatRoomFragment target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDRECORDAUDIO:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.needRecordAudio();
      } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDRECORDAUDIO)) {
        target.onNeverRecordAudio();
      } else {
        target.onPermissRecordAudio();
      }
      break;
      case REQUEST_STARTCAMERA:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.startCamera();
      } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTCAMERA)) {
        // The camera branch splits the same way, between onNeverCamera and onPermissionCamera.
        target.onNeverCamera();
      } else {
        target.onPermissionCamera();
      }
      break;
      default:
      break;
    }
  }

  /**
   * Holds the fragment weakly so that a pending rationale does not keep a destroyed fragment
   * alive. Both methods do nothing once the fragment has been collected.
   */
  private static final class LiveChatRoomFragmentStartCameraPermissionRequest implements PermissionRequest {
    private final WeakReference<LiveChatRoomFragment> weakTarget;

    private LiveChatRoomFragmentStartCameraPermissionRequest(LiveChatRoomFragment target) {
      this.weakTarget = new WeakReference<LiveChatRoomFragment>(target);
    }

    /**
     * Asks again with the same code, so the answer comes back through onRequestPermissionsResult.
     */
    @Override
    public void proceed() {
      LiveChatRoomFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_STARTCAMERA, REQUEST_STARTCAMERA);
    }

    @Override
    public void cancel() {
      LiveChatRoomFragment target = weakTarget.get();
      if (target == null) return;
      // Cancelling the rationale is treated like a plain denial.
      target.onPermissionCamera();
    }
  }

  /**
   * Same shape as the camera request, for RECORD_AUDIO.
   */
  private static final class LiveChatRoomFragmentNeedRecordAudioPermissionRequest implements PermissionRequest {
    private final WeakReference<LiveChatRoomFragment> weakTarget;

    private LiveChatRoomFragmentNeedRecordAudioPermissionRequest(LiveChatRoomFragment target) {
      this.weakTarget = new WeakReference<LiveChatRoomFragment>(target);
    }

    @Override
    public void proceed() {
      LiveChatRoomFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_NEEDRECORDAUDIO, REQUEST_NEEDRECORDAUDIO);
    }

    @Override
    public void cancel() {
      LiveChatRoomFragment target = weakTarget.get();
      if (target == null) return;
      target.onPermissRecordAudio();
    }
  }
}
