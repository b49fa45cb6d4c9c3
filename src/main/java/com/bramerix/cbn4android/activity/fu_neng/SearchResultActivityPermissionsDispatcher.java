/*
 * Gates the voice-search start of SearchResultActivity behind the RECORD_AUDIO permission, using
 * PermissionsDispatcher's PermissionUtils. onNeedsPerResultWithPermissionCheck either runs
 * onNeedsPerResult at once, shows a rationale through onShowResult, or asks the system. The
 * activity must forward onRequestPermissionsResult here so that the user's answer reaches the
 * right callback.
 */
package com.bramerix.cbn4android.activity.fu_neng;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SearchResultActivityPermissionsDispatcher {
    /**
     * Both request sites use this code, and onRequestPermissionsResult acts only on it; any other
     * code is ignored.
     */
    private static final int REQUEST_ONNEEDSPERRESULT = 28;
    private static final String[] PERMISSION_ONNEEDSPERRESULT = {"android.permission.RECORD_AUDIO"};


    private SearchResultActivityPermissionsDispatcher() {
    }


    static void onNeedsPerResultWithPermissionCheck(SearchResultActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONNEEDSPERRESULT)) {
            target.onNeedsPerResult();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONNEEDSPERRESULT)) {
            target.onShowResult(new SearchResultActivityOnNeedsPerResultPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONNEEDSPERRESULT, REQUEST_ONNEEDSPERRESULT);
        }
    }

    static void onRequestPermissionsResult(SearchResultActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ONNEEDSPERRESULT:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onNeedsPerResult();
                } else {
                    // A denial with no rationale left to show is treated as permanent and leads to
                    // onNeverResult; otherwise onPermissResult.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_ONNEEDSPERRESULT)) {
                        target.onNeverResult();
                    } else {
                        target.onPermissResult();
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * Holds the activity weakly, so a pending rationale does not keep a finished activity alive.
     * proceed and cancel do nothing once it has been collected.
     */
    private static final class SearchResultActivityOnNeedsPerResultPermissionRequest implements PermissionRequest {
        private final WeakReference<SearchResultActivity> weakTarget;

        private SearchResultActivityOnNeedsPerResultPermissionRequest(SearchResultActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            SearchResultActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_ONNEEDSPERRESULT, REQUEST_ONNEEDSPERRESULT);
        }

        @Override
        public void cancel() {
            SearchResultActivity target = weakTarget.get();
            if (target == null) return;
            target.onPermissResult();
        }
    }
}
