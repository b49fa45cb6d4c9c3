/*
 * Runs two actions of ActivitiesActivity only once a runtime permission is held: needs() requires
 * external storage writing and needCall() requires phone calling. Each check method runs the
 * action at once when the permission is granted; otherwise it shows the activity's rationale UI
 * with a PermissionRequest, or asks the system directly. The activity must pass its permission
 * results to onRequestPermissionsResult here, where the request code picks the action and the
 * grant results choose between running it, the never-ask handler, or the denied handler.
 */
package com.bramerix.cbn4android.activity.web;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ActivitiesActivityPermissionsDispatcher {

    /**
     * Request codes tie a system request to its result branch, so 0 and 1 must stay distinct and
     * must match those used in proceed().
     */
    private static final int REQUEST_NEEDCALL = 0;

    private static final int REQUEST_NEEDS = 1;

    private static final String[] PERMISSION_NEEDCALL = new String[]{"android.permission.CALL_PHONE"};

    private static final String[] PERMISSION_NEEDS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private ActivitiesActivityPermissionsDispatcher() {
    }


    static void needsWithPermissionCheck(ActivitiesActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
            target.needs();
        } else {
            // The rationale check is true after an earlier denial without "don't ask again", so
            // the activity explains first and the system dialog waits for proceed().
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
                target.show(new ActivitiesActivityNeedsPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
            }
        }
    }

    static void needCallWithPermissionCheck(ActivitiesActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDCALL)) {
            target.needCall();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDCALL)) {
                target.onShowCall(new ActivitiesActivityNeedCallPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_NEEDCALL,
                        REQUEST_NEEDCALL);
            }
        }
    }


    /**
     * Called with the activity's own results; grantResults drives verifyPermissions, which passes
     * only when every requested permission was granted.
     */
    static void onRequestPermissionsResult(ActivitiesActivity target, int requestCode,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_NEEDCALL:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.needCall();
                } else {
                    // A denial after which no rationale is to be shown means the user chose "don't
                    // ask again", so onNeverCall is used; a plain denial goes to onPermissionCall.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target,
                            PERMISSION_NEEDCALL)) {
                        target.onNeverCall();
                    } else {
                        target.onPermissionCall();
                    }
                }
                break;
            case REQUEST_NEEDS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.needs();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
                        target.never();
                    } else {
                        target.denied();
                    }
                }
                break;
            // Unknown codes are ignored so the activity can make its own unrelated permission
            // requests.
            default:
                break;
        }
    }

    /**
     * Handed to onShowCall for the rationale UI: proceed repeats the system request with the same
     * code, and cancel takes the same path as a plain denial.
     */
    private static final class ActivitiesActivityNeedCallPermissionRequest implements PermissionRequest {

        /**
         * Held weakly so a pending rationale dialog does not keep a finished activity alive;
         * proceed and cancel do nothing once it has been collected.
         */
        private final WeakReference<ActivitiesActivity> weakTarget;

        private ActivitiesActivityNeedCallPermissionRequest(ActivitiesActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            ActivitiesActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDCALL, REQUEST_NEEDCALL);
        }

        @Override
        public void cancel() {
            ActivitiesActivity target = weakTarget.get();
            if (target == null) return;
            target.onPermissionCall();
        }
    }


    private static final class ActivitiesActivityNeedsPermissionRequest implements PermissionRequest {

        private final WeakReference<ActivitiesActivity> weakTarget;

        private ActivitiesActivityNeedsPermissionRequest(ActivitiesActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            ActivitiesActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
        }

        @Override
        public void cancel() {
            ActivitiesActivity target = weakTarget.get();
            if (target == null) return;
            // Cancelling the rationale is handled exactly like a plain denial of the storage
            // permission.
            target.denied();
        }
    }
}
