/*
 * Gates ClipImgFragmentDialog.onNeeds behind the write-external-storage permission.
 * onNeedsWithPermissionCheck runs it at once if the permission is already held. When a rationale
 * should be shown, it hands onShow a PermissionRequest; otherwise it asks the system with request
 * code 9. onRequestPermissionsResult takes the answer for that code and routes it to onNeeds,
 * onNever or onPermission. The rationale request's proceed and cancel lead back into those same
 * paths.
 */
package com.bramerix.cbn4android.fragment.dialogFragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ClipImgFragmentDialogPermissionsDispatcher {
    private static final int REQUEST_ONNEEDS = 9;
    private static final String[] PERMISSION_ONNEEDS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private ClipImgFragmentDialogPermissionsDispatcher() {
    }

    static void onNeedsWithPermissionCheck(ClipImgFragmentDialog target) {
        if(PermissionUtils.hasSelfPermissions(target.getActivity(),PERMISSION_ONNEEDS)){
            target.onNeeds();
        }else if(PermissionUtils.shouldShowRequestPermissionRationale(target,PERMISSION_ONNEEDS)){
            target.onShow(new ClipImgFragmentDialogPermissionsDispatcher.ClipImgFragmentDialogOnNeedsPermissionRequest(target));
        }else {
            target.requestPermissions( PERMISSION_ONNEEDS,  REQUEST_ONNEEDS);
        }
    }

    /**
     * A grant comes first. After a denial, if the system no longer wants a rationale shown the
     * dialog gets onNever, otherwise it gets onPermission.
     */
    static void onRequestPermissionsResult(ClipImgFragmentDialog target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            // 9 equals REQUEST_ONNEEDS; results for any other request code are ignored.
            case 9:
                if(PermissionUtils.verifyPermissions(grantResults)) {
                    target.onNeeds();
                } else if(!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONNEEDS)) {
                    target.onNever();
                } else {
                    target.onPermission();
                }
            default:
        }
    }

    private static final class ClipImgFragmentDialogOnNeedsPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale request does not keep the dialog alive; proceed and
         * cancel both do nothing once it has been collected.
         */
        private final WeakReference<ClipImgFragmentDialog> weakTarget;

        private ClipImgFragmentDialogOnNeedsPermissionRequest(ClipImgFragmentDialog target) {
            this.weakTarget = new WeakReference(target);
        }

        /**
         * Repeats the request with code 9, so the answer returns through
         * onRequestPermissionsResult like a direct request.
         */
        public void proceed() {
            ClipImgFragmentDialog target = this.weakTarget.get();
            if(target == null) {
                return;
            }
            target.requestPermissions(ClipImgFragmentDialogPermissionsDispatcher.PERMISSION_ONNEEDS, ClipImgFragmentDialogPermissionsDispatcher.REQUEST_ONNEEDS);
        }

        /**
         * Declining the rationale is reported through onPermission, the same callback as a denial
         * that may still be asked again.
         */
        public void cancel() {
            ClipImgFragmentDialog target = this.weakTarget.get();
            if(target == null) {
                return;
            }
            target.onPermission();
        }
    }

}
