/*
 * Runs RecordFragment's two permission-guarded actions. Each WithPermissionCheck method calls its
 * action at once when all of its permissions are already held. Otherwise it asks for them under
 * its own request code. onRequestPermissionsResult then uses that code to run the action on a
 * grant, or to show one of two denial messages.
 */
package com.bramerix.cbn4android.fragment;

import permissions.dispatcher.PermissionUtils;

final class RecordFragmentPermissionsDispatcher {
	private static final String[] PERMISSION_TOVIDEOCAPTUREACTIVITY = new String[] {
			"android.permission.WRITE_EXTERNAL_STORAGE" };

	private static final String[] PERMISSION_STARTRECORD = new String[] {
			"android.permission.RECORD_AUDIO", "android.permission.CAMERA" };

	/**
	 * The two request codes must differ, because onRequestPermissionsResult tells the pending
	 * actions apart only by this number.
	 */
	private static final int REQUEST_TOVIDEOCAPTUREACTIVITY = 5;

	private static final int REQUEST_STARTRECORD = 4;

	private RecordFragmentPermissionsDispatcher() {
	}

	static void toVideoCaptureActivityWithPermissionCheck(RecordFragment target) {
		if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_TOVIDEOCAPTUREACTIVITY)) {
			target.toVideoCaptureActivity();
		} else {
			target.requestPermissions(PERMISSION_TOVIDEOCAPTUREACTIVITY, REQUEST_TOVIDEOCAPTUREACTIVITY);
		}
	}

	 static void startRecordWithPermissionCheck(RecordFragment target) {
		 if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_STARTRECORD)) {
			 target.startRecord();
		 } else {
			 target.requestPermissions(PERMISSION_STARTRECORD, REQUEST_STARTRECORD);
		 }
	 }

	static void onRequestPermissionsResult(RecordFragment target, int requestCode, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_TOVIDEOCAPTUREACTIVITY:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					target.toVideoCaptureActivity();
				} else {
					// shouldShowRequestPermissionRationale is false after a denial in which the
					// user chose not to be asked again, so that case gets the never-ask message. A
					// plain denial gets the denied message.
					if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TOVIDEOCAPTUREACTIVITY)) {
						target.showNeverAskForCamera();
					} else {
						target.showDeniedForCamera();
					}
				}
				break;
			case REQUEST_STARTRECORD:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					target.startRecord();
				} else {
					if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTRECORD)) {
						target.showNeverAskForRecord();
					} else {
						target.showDeniedForRecord();
					}
				}
				break;
			default:
				break;
		}
	}
}
