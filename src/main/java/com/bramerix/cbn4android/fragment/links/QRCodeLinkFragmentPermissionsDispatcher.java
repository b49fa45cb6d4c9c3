/*
 * Runs QRCodeLinkFragment.initZbar only once camera permission is held. If it is not held, it
 * shows the fragment's rationale dialog or asks for the permission, then maps the result to
 * initZbar, never or denied.
 */
package com.bramerix.cbn4android.fragment.links;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class QRCodeLinkFragmentPermissionsDispatcher {
  /**
   * Request code used to pick this request's result out in onRequestPermissionsResult.
   */
  private static final int REQUEST_INITZBAR = 24;

  private static final String[] PERMISSION_INITZBAR = new String[] {  "android.permission.CAMERA" };

  private QRCodeLinkFragmentPermissionsDispatcher() {
  }

  static void initZbarWithPermissionCheck(QRCodeLinkFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_INITZBAR)) {
      target.initZbar();
    } else {
      // A rationale is shown first when the platform says one is due, and the request is made only
      // when the user proceeds.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITZBAR)) {
        target.show(new QRCodeLinkFragmentInitZbarPermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_INITZBAR, REQUEST_INITZBAR);
      }
    }
  }

  static void onRequestPermissionsResult(QRCodeLinkFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_INITZBAR:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.initZbar();
        } else {
          // After a denial, no rationale means further prompts will not appear, so never is
          // called. Otherwise denied is called.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_INITZBAR)) {
            target.never();
          } else {
            target.denied();
          }
        }
        break;
      default:
        break;
    }
  }

  private static final class QRCodeLinkFragmentInitZbarPermissionRequest implements PermissionRequest {
    /**
     * A weak reference keeps a pending request from holding the fragment. proceed and cancel do
     * nothing once the fragment has been collected.
     */
    private final WeakReference<QRCodeLinkFragment> weakTarget;

    private QRCodeLinkFragmentInitZbarPermissionRequest(QRCodeLinkFragment target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      QRCodeLinkFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_INITZBAR, REQUEST_INITZBAR);
    }

    @Override
    public void cancel() {
      QRCodeLinkFragment target = weakTarget.get();
      if (target == null) return;
      target.denied();
    }
  }
}
