/*
 * Gates WIFILinkFragment.setWIFISSIDString behind ACCESS_FINE_LOCATION. The check runs it at once
 * when the permission is granted and otherwise has the fragment request it. The fragment's result
 * callback returns here and runs the read only if every requested permission was granted.
 */
package com.bramerix.cbn4android.fragment.links;

import android.support.annotation.NonNull;

import permissions.dispatcher.PermissionUtils;

final class WIFILinkFragmentPermissionsDispatcher {
  /**
   * Code 31 pairs the request with its result. Results carrying any other code are ignored.
   */
  private static final int REQUEST_SETWIFISSIDSTRING = 31;

  private static final String[] PERMISSION_SETWIFISSIDSTRING = new String[] {"android.permission.ACCESS_FINE_LOCATION"};

  private WIFILinkFragmentPermissionsDispatcher() {
  }

  static void setWIFISSIDStringWithPermissionCheck(@NonNull WIFILinkFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SETWIFISSIDSTRING)) {
      target.setWIFISSIDString();
    } else {
      target.requestPermissions(PERMISSION_SETWIFISSIDSTRING, REQUEST_SETWIFISSIDSTRING);
    }
  }

  static void onRequestPermissionsResult(@NonNull WIFILinkFragment target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SETWIFISSIDSTRING:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.setWIFISSIDString();
      }
      break;
      default:
      break;
    }
  }
}
