/*
 * Runs a chat activity's camera and audio-recording actions only once the runtime permissions they
 * need are granted. If every listed permission is held, each WithPermissionCheck method runs the
 * action at once. Otherwise it either hands the activity a PermissionRequest so the activity can
 * explain the need first, or it asks the system directly. The activity must pass the system's
 * answer back through onRequestPermissionsResult. That method matches the answer by request code,
 * then either runs the action or calls the activity's denial handler or never-ask-again handler.
 */
package com.bramerix.cbn4android.activity.chat;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BaseChatActivityPermissionsDispatcher {
  /**
   * The request codes tie each permission result to its action, so they must differ from any other
   * codes the activity passes to requestPermissions.
   */
  private static final int REQUEST_NEEDRECORDAUDIO = 4;

  private static final int REQUEST_STARTCAMERA = 5;

  private static final String[] PERMISSION_NEEDRECORDAUDIO = new String[] {"android.permission.RECORD_AUDIO"};

  /**
   * Starting the camera needs all three permissions, and one missing permission is enough to
   * request the whole set.
   */
  private static final String[] PERMISSION_STARTCAMERA = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

  private BaseChatActivityPermissionsDispatcher() {
  }

  static void startCameraWithPermissionCheck(BaseChatActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTCAMERA)) {
      target.startCamera();
    } else {
      // This is true when the user has already denied at least one of these permissions without
      // choosing never ask again. The activity then shows its rationale and later calls proceed or
      // cancel.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTCAMERA)) {
        target.onShowCamera(new BaseChatActivityStartCameraPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_STARTCAMERA, REQUEST_STARTCAMERA);
      }

    }
  }

  static void needRecordAudioWithPermissionCheck(BaseChatActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDRECORDAUDIO)) {
      target.needRecordAudio();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDRECORDAUDIO)) {
        target.onShowRecordAudio(new BaseChatActivityNeedRecordAudioPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDRECORDAUDIO, REQUEST_NEEDRECORDAUDIO);
      }

    }
  }

  static void onRequestPermissionsResult(BaseChatActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDRECORDAUDIO:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.needRecordAudio();
        } else {
        // After a denial, a rationale that can still be shown means a plain refusal, while false
        // usually means the user chose never ask again.
        if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDRECORDAUDIO)) {
          target.onPermissRecordAudio();
        } else {
            target.onNeverRecordAudio();
        }
        }
      break;
      case REQUEST_STARTCAMERA:
      // verifyPermissions needs every entry in grantResults to be granted. If CAMERA is granted
      // but READ_EXTERNAL_STORAGE is not, the denial path below runs.
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.startCamera();
        } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTCAMERA)) {
          target.onPermissionCamera();
        } else {
            target.onNeverCamera();
        }
        }
      break;
      default:
      break;
    }
  }

  private static final class BaseChatActivityStartCameraPermissionRequest implements PermissionRequest {
    /**
     * The activity is held weakly so that a pending rationale prompt does not keep a finished
     * activity alive; proceed and cancel then do nothing.
     */
    private final WeakReference<BaseChatActivity> weakTarget;

    private BaseChatActivityStartCameraPermissionRequest(BaseChatActivity target) {
      this.weakTarget = new WeakReference<BaseChatActivity>(target);
    }

    @Override
    public void proceed() {
      BaseChatActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_STARTCAMERA, REQUEST_STARTCAMERA);
    }

    @Override
    public void cancel() {
      BaseChatActivity target = weakTarget.get();
      if (target == null) return;
      // Declining the rationale is reported to the activity in the same way as a denial that can
      // still be asked again.
      target.onPermissionCamera();
    }
  }

  private static final class BaseChatActivityNeedRecordAudioPermissionRequest implements PermissionRequest {
    private final WeakReference<BaseChatActivity> weakTarget;

    private BaseChatActivityNeedRecordAudioPermissionRequest(BaseChatActivity target) {
      this.weakTarget = new WeakReference<BaseChatActivity>(target);
    }

    @Override
    public void proceed() {
      BaseChatActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDRECORDAUDIO, REQUEST_NEEDRECORDAUDIO);
    }

    @Override
    public void cancel() {
      BaseChatActivity target = weakTarget.get();
      if (target == null) return;
      target.onPermissRecordAudio();
    }
  }
}
