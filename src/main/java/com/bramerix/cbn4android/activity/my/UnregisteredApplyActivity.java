/*
 * Shows the account-deletion notice in a web view and lets the user confirm deletion, cancel, or
 * open the deletion terms page. Both URLs come from the static AccountSettingActivity.mData, so
 * that object must be filled before this screen opens. Confirming goes through a two-button dialog
 * whose right button calls deleteUser. On status 0, the local session is cleared and the app
 * restarts at StartActivity in a new task.
 */
package com.bramerix.cbn4android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.activity.StartActivity;
import com.bramerix.cbn4android.activity.web.ActivitiesActivity;
import com.bramerix.cbn4android.base.UMBaseActivity;
import com.bramerix.cbn4android.bean.UserDataDto;
import com.bramerix.cbn4android.fragment.dialogFragment.TwoButtonDialogFragment;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.EmUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：注销申请
 **/
public class UnregisteredApplyActivity extends UMBaseActivity {
    /**
     * Set by UnregisteredApplyActivity_ViewBinding from R.id.web_aua; onCreate uses it right after
     * setContentView, so it must already be bound at that point.
     */
    BridgeWebView mWebView;

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, UnregisteredApplyActivity.class));
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected String getPageNumberName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unregistered_apply);
        mWebView.loadUrl(AccountSettingActivity.mData.getLogoutApply());
        // A background colour of 0 is fully transparent, so the layout behind the web page shows
        // through.
        mWebView.setBackgroundColor(0);
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * This has no listener interface behind it. The view binding's three debouncing listeners call
     * it with the tapped view, and the view's id picks the branch.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_aua_confirm:
                TwoButtonDialogFragment twoButtonDialogFragment = TwoButtonDialogFragment.newInstance("注销账号", "点击确认注销，你的帐号将被立即注销，同时手机号、第三方授权将被释放。再次登录将会创建一个新的帐号", "取消", "确认注销",
                        getResources().getColor(R.color.color_2F3242), getResources().getColor(R.color.color_4A90E2));
                twoButtonDialogFragment.show(getSupportFragmentManager(), "twoButtonDialogFragment");
                twoButtonDialogFragment.setTwoButtonLeftClickInterface(twoButtonDialogFragment::dismiss);
                // The deletion request runs only from the right button. It sends the saved user id
                // and the stored User's user type, so AppSharePreferences must still hold a user
                // at this point.
                twoButtonDialogFragment.setTwoButtonRightClickInterface(() -> {
                    twoButtonDialogFragment.dismiss();
                    RetrofitManager.getInstance().createReq(HttpService.class)
                            .deleteUser(AppSharePreferences.getUserId(), AppSharePreferences.getUser().getUserType())
                            .compose(TransformUtils.defaultSchedulers())
                            .subscribe(new HttpBaseResultSubscriber() {
                                @Override
                                public void onHttpError(Throwable e) {
                                    TipToast.shortTip("注销失败");
                                }

                                @Override
                                public void onSuccess(BaseData baseData) {
                                    // A nonzero status leaves the session untouched and shows the
                                    // server message; only status 0 goes on to clear local state.
                                    if (baseData.getStatusCode() != 0) {
                                        TipToast.shortTip(baseData.getMessage());
                                        return;
                                    }
                                    // Teardown order: leave Em, mark logged out, and post
                                    // UserDataDto(1, "loginOut", 0) and UserDataDto(13, "", 0) for
                                    // subscribers. Then set the login flag to "否", clear the user
                                    // and id, and reset the Retrofit manager before leaving.
                                    EmUtils.loginOutEm();
                                    AppSharePreferences.logout();
                                    EventBus.getDefault().post(new UserDataDto(1, "loginOut", 0));
                                    EventBus.getDefault().post(new UserDataDto(13, "", 0));
                                    AppSharePreferences.saveIsLoginByChinese("否");
                                    AppSharePreferences.clearUesr();
                                    AppSharePreferences.clearUesrId();
                                    RetrofitManager.resetRetrofitManager();
                                    Intent intent = new Intent(UnregisteredApplyActivity.this, StartActivity.class);
                                    // CLEAR_TASK together with NEW_TASK removes every activity in
                                    // the current task, including this one, so StartActivity
                                    // becomes the only screen and Back cannot return to the
                                    // deleted account's pages.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }

                            });
                });
                break;
            case R.id.tv_aua_cancel:
                finish();
                break;
            case R.id.tv_aua_unregistered_apply:
                ActivitiesActivity.jumpActivitiesActivity(this, AccountSettingActivity.mData.getLogoutProtocolUrl(), "注销须知", 0);
                break;
            default:
                break;
        }
    }
}
