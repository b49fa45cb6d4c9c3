/*
 * Guards the customer-service call on CostProgressActivity behind the CALL_PHONE runtime
 * permission. needsWithPermissionCheck is the single entry: it runs needs when the permission is
 * held, shows a rationale when the system suggests one, and otherwise asks directly with request
 * code 12. The activity must forward onRequestPermissionsResult here, where code 12 is turned into
 * needs, onNever or onPermission. The nested request object lets the rationale dialog resume or
 * abandon the flow later without holding the activity alive.
 */
package com.bramerix.cbn4android.activity.my;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

//该类才是最终被其他类调用的，用于判断动态权限的代理类
final class CostProgressActivityPermissionsDispatcher {

    //用于判断动态权限请求返回时候的标志
    private static final int REQUEST_NEEDS = 12;

    //动态权限列表
    private static final String[] PERMISSION_NEEDS = new String[]{"android.permission.CALL_PHONE"};

    /**
     * Static helper only; instances are never needed.
     */
    private CostProgressActivityPermissionsDispatcher() {
    }

    //动态申请权限的入口方法
    static void needsWithPermissionCheck(CostProgressActivity target) {
        //已有权限时直接执行对应的方法
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDS)) {
            // Already granted, so it dials at once with no prompt.
            target.needs();
            //当不满足on方法执行条件的时候会进入下面的判断
        } else {//判断最近是否申请过此权限，内部实现原理为，第一次申请之后，如果没有勾选不再提示，会一直返回true，如果勾选了不再提示，内部会返回false
            // True only after an earlier denial without "never ask again". That is why a first
            // request and a permanent denial both fall through to requestPermissions.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
                //如果上次申请过，先显示权限说明
                target.onShow(new CostProgressActivityNeedsPermissionRequest(target));
            } else {
                //如果还未申请过，执行动态权限申请
                ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
            }
        }
    }

    //对应CostProgressActivity类中的 onRequestPermissionsResult 方法，里面包括的是对返回结果、不再提示和拒绝三个状态的操作
    static void onRequestPermissionsResult(CostProgressActivity target, int requestCode, int[] grantResults) {
        //requestCode 记录动态申请时的标志
        switch (requestCode) {
            // Only results carrying code 12 are handled. The activity's other permission results
            // fall to default and are ignored.
            case REQUEST_NEEDS:
                // Succeeds when every entry in grantResults is granted. For this one-permission
                // array, that means the CALL_PHONE result.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    //如果返回true说明该动态已经申请了
                    target.needs();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDS)) {
                    //通过方法判断是直接拒绝了，还是不再提问了
                    target.onNever();
                    //该方法默认返回false，指示用户永远不再被问到，应该禁用或隐藏该功能
                } else {
                    // Denied, but the system would still show a rationale, so this is an ordinary
                    // denial and not a permanent one.
                    target.onPermission();
                    //该方法默认返回true，表示上次请求权限被拒绝，可能会想通过某种方式告诉用户，你不得不使用它
                }
                break;
            default:
                break;
        }
    }

    //PermissionRequest实现类，proceed() 表示允许，cancel() 表示不允许
    private static final class CostProgressActivityNeedsPermissionRequest implements PermissionRequest {
        //弱引用，当activity销毁时，proceed方法发现target为null时可以不必执行了
        private final WeakReference<CostProgressActivity> weakTarget;

        /**
         * Holds the activity weakly, so a pending rationale dialog does not keep a finished
         * activity in memory.
         */
        private CostProgressActivityNeedsPermissionRequest(CostProgressActivity target) {
            this.weakTarget = new WeakReference<CostProgressActivity>(target);
        }

        @Override
        public void proceed() {//再次申请权限
            CostProgressActivity target = weakTarget.get();
            // The activity was already collected, so there is nothing to request against.
            if (target == null) return;
            // Reuses code 12 so the answer comes back through onRequestPermissionsResult on the
            // same branch.
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDS, REQUEST_NEEDS);
        }

        @Override
        public void cancel() {//不允许申请
            CostProgressActivity target = weakTarget.get();
            if (target == null) return;
            // Cancelling the rationale is reported the same way as an ordinary denial.
            target.onPermission();
        }
    }
}
