/*
 * Checks camera and audio permissions before calling VideoCallActivity.onNeeds, and asks the user
 * when they are missing. onNeedsWithPermissionCheck does one of three things: it runs onNeeds,
 * shows a rationale through onShow with a request object, or asks the system directly. The
 * activity must forward its permission results to onRequestPermissionsResult, which then calls
 * onNeeds, onNever or onPermission.
 */
package com.bramerix.cbn4android.activity.chat;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

@SuppressWarnings("WeakerAccess")
final class VideoCallActivityPermissionsDispatcher {
    /**
     * Request code that ties the system's result back to this check; results with other codes are
     * ignored.
     */
    private static final int REQUEST_ONNEEDS = 30;
    private static final String[] PERMISSION_ONNEEDS =
            new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

    private VideoCallActivityPermissionsDispatcher() {
    }

    static void onNeedsWithPermissionCheck(VideoCallActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONNEEDS)) {
            target.onNeeds();
        } else {
            // A rationale is shown first when the system says it should be. The request object
            // lets the activity resume or drop the prompt.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONNEEDS)) {
                target.onShow(new VideoCallActivityOnNeedsPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_ONNEEDS, REQUEST_ONNEEDS);
            }
        }
    }

    static void onRequestPermissionsResult(VideoCallActivity target, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_ONNEEDS) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.onNeeds();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONNEEDS)) {
                target.onNever();
            } else {
                target.onPermission();
            }
        }
    }

    private static final class VideoCallActivityOnNeedsPermissionRequest implements PermissionRequest {
        /**
         * Weak reference, so a pending rationale request does not keep a finished activity alive.
         * Both methods do nothing once the activity is gone.
         */
        private final WeakReference<VideoCallActivity> weakTarget;

        private VideoCallActivityOnNeedsPermissionRequest(VideoCallActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            VideoCallActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_ONNEEDS, REQUEST_ONNEEDS);
        }

        @Override
        public void cancel() {
            VideoCallActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            // Declining the rationale is handled the same way as a denial.
            target.onPermission();
        }
    }
}
