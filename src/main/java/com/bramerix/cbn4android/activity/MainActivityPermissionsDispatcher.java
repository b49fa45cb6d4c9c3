/*
 * Runs MainActivity's record-audio permission flow. needRecordAudioWithPermissionCheck calls
 * needRecordAudio at once when the permission is held. Otherwise it passes a request object to
 * onShowRecordAudio, or asks the system directly under request code 17. The activity must forward
 * its permission results to onRequestPermissionsResult, which resumes the flow for that code.
 */
package com.bramerix.cbn4android.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
    private static final String[] PERMISSION_NEEDRECORDAUDIO = new String[]{"android.permission.RECORD_AUDIO"};

    private static final int REQUEST_NEEDRECORDAUDIO = 17;

    private MainActivityPermissionsDispatcher() {
    }

    static void needRecordAudioWithPermissionCheck(MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDRECORDAUDIO)) {
            target.needRecordAudio();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDRECORDAUDIO)) {
                target.onShowRecordAudio(new MainActivityNeedRecordAudioPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_NEEDRECORDAUDIO, REQUEST_NEEDRECORDAUDIO);
            }
        }
    }

    static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_NEEDRECORDAUDIO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.needRecordAudio();
                } else {
                    // A rationale check that returns false right after a denial means the user
                    // chose not to be asked again, so noNeverAshAginRecordAudio runs instead of
                    // onPermissionRecordAudio.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDRECORDAUDIO)) {
                        target.noNeverAshAginRecordAudio();
                    } else {
                        target.onPermissionRecordAudio();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handed to onShowRecordAudio so the activity can let the user continue or decline: proceed
     * asks the system again under the same code, and cancel reports denial through
     * onPermissionRecordAudio.
     */
    private static final class MainActivityNeedRecordAudioPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending request does not keep a finished activity alive; both methods
         * do nothing once the reference is cleared.
         */
        private final WeakReference<MainActivity> weakTarget;

        private MainActivityNeedRecordAudioPermissionRequest(MainActivity target) {
            this.weakTarget = new WeakReference<MainActivity>(target);
        }

        @Override
        public void proceed() {
            MainActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDRECORDAUDIO, REQUEST_NEEDRECORDAUDIO);
        }

        @Override
        public void cancel() {
            MainActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.onPermissionRecordAudio();
        }
    }
}
