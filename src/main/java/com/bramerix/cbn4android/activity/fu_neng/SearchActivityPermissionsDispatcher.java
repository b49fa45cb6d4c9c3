/*
 * Guards voice search behind the record-audio permission. needRecordAudioWithPermissionCheck
 * either calls SearchActivity.needRecordAudio directly, shows a rationale, or starts a system
 * request. onRequestPermissionsResult, fed from the activity, completes that request and picks one
 * of the activity's three outcome methods.
 */
package com.bramerix.cbn4android.activity.fu_neng;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SearchActivityPermissionsDispatcher {
  private static final String[] PERMISSION_NEEDRECORDAUDIO = new String[]{"android.permission.RECORD_AUDIO"};

  /**
   * Must match the case in onRequestPermissionsResult, or results are ignored.
   */
  private static final int REQUEST_NEEDRECORDAUDIO = 27;

  private SearchActivityPermissionsDispatcher() {
  }

  static void needRecordAudioWithPermissionCheck(SearchActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDRECORDAUDIO)) {
      target.needRecordAudio();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDRECORDAUDIO)) {
        target.onShowRecordAudio(new SearchActivityNeedRecordAudioPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDRECORDAUDIO, REQUEST_NEEDRECORDAUDIO);
      }
    }
  }

  static void onRequestPermissionsResult(SearchActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDRECORDAUDIO:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.needRecordAudio();
        } else {
          // When no rationale would be shown after a denial, the denial is treated as permanent
          // and a different dialog is shown.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDRECORDAUDIO)) {
            target.onNeverRecordAudio();
          } else {
            target.onPermissRecordAudio();
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Holds the activity weakly so a pending rationale does not keep it alive; once it has been
   * collected, proceed and cancel do nothing.
   */
  private static final class SearchActivityNeedRecordAudioPermissionRequest implements PermissionRequest {
    private final WeakReference<SearchActivity> weakTarget;

    private SearchActivityNeedRecordAudioPermissionRequest(SearchActivity target) {
      this.weakTarget = new WeakReference<SearchActivity>(target);
    }

    @Override
    public void proceed() {
      SearchActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDRECORDAUDIO, REQUEST_NEEDRECORDAUDIO);
    }

    @Override
    public void cancel() {
      SearchActivity target = weakTarget.get();
      if (target == null) return;
      target.onPermissRecordAudio();
    }
  }
}
