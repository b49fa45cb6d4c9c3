/*
 * Routes the RECORD_AUDIO permission check for BaseActivity. needRecordAudioWithPermissionCheck
 * either calls needRecordAudio at once, hands a rationale request to onShowRecord, or asks the
 * system with request code 3. The system's answer arrives through onRequestPermissionsResult and
 * is sorted into a grant, a plain denial, or a denial with no further asking.
 */
package com.bramerix.cbn4android.base;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BaseActivityPermissionsDispatcher {
    /**
     * Must match the literal 3 used in proceed, so results from both request paths reach the same
     * case.
     */
    private static final int REQUEST_NEEDRECORDAUDIO = 3;

    private static final String[] PERMISSION_NEEDRECORDAUDIO = new String[] {"android.permission.RECORD_AUDIO"};

    private BaseActivityPermissionsDispatcher() {
    }

    static void needRecordAudioWithPermissionCheck(BaseActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDRECORDAUDIO)) {
            target.needRecordAudio();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDRECORDAUDIO)) {
                target.onShowRecord(new BaseActivityNeedRecordAudioPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_NEEDRECORDAUDIO, REQUEST_NEEDRECORDAUDIO);
            }
        }
    }

    static void onRequestPermissionsResult(BaseActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_NEEDRECORDAUDIO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.needRecordAudio();
                } else {
                    // After a denial, a false rationale check leads to onNeverRecord instead of
                    // onDeniedRecord.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDRECORDAUDIO)) {
                        target.onNeverRecord();
                    } else {
                        target.onDeniedRecord();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class BaseActivityNeedRecordAudioPermissionRequest implements PermissionRequest {
        /**
         * A weak reference, so a pending rationale dialog does not keep the activity reachable;
         * both actions return quietly once it has been collected.
         */
        private final WeakReference<BaseActivity> weakTarget;

        private BaseActivityNeedRecordAudioPermissionRequest(BaseActivity target) {
            this.weakTarget = new WeakReference(target);
        }

        @Override
        public void proceed() {
            BaseActivity target = (BaseActivity)this.weakTarget.get();
            if(target == null) {
                return;
            } else {
                ActivityCompat.requestPermissions(target, BaseActivityPermissionsDispatcher.PERMISSION_NEEDRECORDAUDIO, 3);
            }
        }

        @Override
        public void cancel() {
            BaseActivity target = (BaseActivity)this.weakTarget.get();
            if(target == null) {
                return;
            } else {
                target.onDeniedRecord();
            }
        }
    }
}
