/*
 * Runs PhotoFragment's storage-dependent action only once the WRITE_EXTERNAL_STORAGE runtime
 * permission is granted. needsWithPermissionCheck calls needs() at once if the permission is held.
 * Otherwise it either passes the fragment a PermissionRequest so it can show a rationale, or asks
 * the system directly. The fragment must forward its permission results to
 * onRequestPermissionsResult, which sends a grant to needs(), a permanent refusal to neverAsk()
 * and an ordinary refusal to denied().
 */
package com.bramerix.cbn4android.fragment.photo;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PhotoFragmentPermissionsDispatcher {

    private static final String[] PERMISSION_NEEDS = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Request code that ties the system dialog's result back to this dispatcher;
     * onRequestPermissionsResult ignores every other code.
     */
    private static final int REQUEST_NEEDS = 23;

    private PhotoFragmentPermissionsDispatcher() {}

    static void needsWithPermissionCheck(PhotoFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_NEEDS)) {
            target.needs();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
                target.onShow(new PhotoFragmentNeedsPermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_NEEDS, REQUEST_NEEDS);
            }
        }
    }

    static void onRequestPermissionsResult(PhotoFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
        case REQUEST_NEEDS:
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.needs();
            } else {
                // A refusal with no rationale left to show means the system will no longer prompt,
                // so neverAsk() is reported instead of denied().
                if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
                    target.neverAsk();
                } else {
                    target.denied();
                }
            }
            break;
        default:
            break;
        }
    }

    private static final class PhotoFragmentNeedsPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale dialog does not keep a destroyed fragment alive;
         * proceed and cancel then do nothing.
         */
        private final WeakReference<PhotoFragment> weakTarget;

        private PhotoFragmentNeedsPermissionRequest(PhotoFragment target) {
            this.weakTarget = new WeakReference<PhotoFragment>(target);
        }

        @Override
        public void proceed() {
            PhotoFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_NEEDS, REQUEST_NEEDS);
        }

        @Override
        public void cancel() {
            PhotoFragment target = weakTarget.get();
            if (target == null) return;
            target.denied();
        }
    }
}
