/*
 * Checks and requests storage-write and location permissions for RegisterActivity and routes each
 * outcome to one of its callbacks: needs, show, denied or neverAsk. A request is sent with code
 * 25, and the result is matched on that code. The rationale path wraps the activity in a
 * PermissionRequest whose proceed and cancel re-enter the same flow.
 */
package com.bramerix.cbn4android.activity.my;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class RegisterActivityPermissionsDispatcher {
    /**
     * Result callbacks with any other request code are ignored.
     */
    private static final int REQUEST_NEEDS = 25;

    private static final String[] PERMISSION_NEEDS = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    private RegisterActivityPermissionsDispatcher() {
    }

    static void needsWithPermissionCheck(RegisterActivity target) {
        // Runs needs when all three permissions are held. Otherwise it shows the rationale, or
        // asks the system directly.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
            target.needs();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
            target.show(new RegisterActivityNeedsPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
        }
    }

    static void onRequestPermissionsResult(RegisterActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_NEEDS:
                // verifyPermissions is true only when every result is granted; one denial goes to
                // the other branches.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.needs();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
                    target.neverAsk();
                } else {
                    target.denied();
                }
                break;
            default:
                break;
        }
    }

    private static final class RegisterActivityNeedsPermissionRequest implements PermissionRequest {
        /**
         * Weak reference, so a pending rationale dialog does not keep the activity alive. If it is
         * gone, proceed and cancel do nothing.
         */
        private final WeakReference<RegisterActivity> weakTarget;

        private RegisterActivityNeedsPermissionRequest(RegisterActivity target) {
            this.weakTarget = new WeakReference<RegisterActivity>(target);
        }

        @Override
        public void proceed() {
            RegisterActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            // Retries the system prompt with the same permissions and request code.
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
        }

        @Override
        public void cancel() {
            RegisterActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            // Cancelling the rationale is reported like a denial.
            target.denied();
        }
    }
}
