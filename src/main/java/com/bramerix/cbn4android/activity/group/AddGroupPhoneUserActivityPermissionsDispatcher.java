/*
 * Routes the READ_CONTACTS request for AddGroupPhoneUserActivity using the permissions.dispatcher
 * helpers. needsReadContactsWithPermissionCheck runs the activity's needsReadContacts at once if
 * the permission is held. Otherwise it offers a rationale through a PermissionRequest when the
 * system says to, or asks the system directly under request code 2. onRequestPermissionsResult
 * maps the answer for that code to the granted, plain-denial or never-ask-again callback.
 */
package com.bramerix.cbn4android.activity.group;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AddGroupPhoneUserActivityPermissionsDispatcher {
    /**
     * Must equal the code matched in onRequestPermissionsResult; results for any other code fall
     * to default and are ignored.
     */
    private static final int REQUEST_NEEDSREADCONTACTS = 2;

    private static final String[] PERMISSION_NEEDSREADCONTACTS = new String[]{Manifest.permission.READ_CONTACTS};

    private AddGroupPhoneUserActivityPermissionsDispatcher() {
    }

    static void needsReadContactsWithPermissionCheck(AddGroupPhoneUserActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDSREADCONTACTS)) {
            target.needsReadContacts();
        } else {
            // True after an earlier denial, so the user sees an explanation before the system asks
            // again.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSREADCONTACTS)) {
                target.onShowReadContacts(new AddGroupPhoneUserActivityNeedsReadContactsPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_NEEDSREADCONTACTS, REQUEST_NEEDSREADCONTACTS);
            }
        }
    }

    static void onRequestPermissionsResult(AddGroupPhoneUserActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_NEEDSREADCONTACTS:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.needsReadContacts();
                } else {
                    // After a denial, no rationale means the system will not ask again, so the
                    // user is sent to the never-ask path instead of a plain denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSREADCONTACTS)) {
                        target.neverAskAgainReadContacts();
                    } else {
                        target.deniedReadContacts();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity weakly so a pending rationale dialog does not keep it alive; both methods
     * do nothing once it is gone.
     */
    private static final class AddGroupPhoneUserActivityNeedsReadContactsPermissionRequest implements PermissionRequest {
        private final WeakReference<AddGroupPhoneUserActivity> weakTarget;

        private AddGroupPhoneUserActivityNeedsReadContactsPermissionRequest(AddGroupPhoneUserActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            AddGroupPhoneUserActivity target = weakTarget.get();
            if (target == null) return;
            // Reuses code 2 so the answer comes back through onRequestPermissionsResult like a
            // direct request.
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDSREADCONTACTS, REQUEST_NEEDSREADCONTACTS);
        }

        @Override
        public void cancel() {
            AddGroupPhoneUserActivity target = weakTarget.get();
            if (target == null) return;
            target.deniedReadContacts();
        }
    }
}
