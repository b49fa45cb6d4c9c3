package com.bramerix.cbn4android.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.TipToast;
import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpBaseResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.statistics.UMUtil;
import com.bramerix.cbn4android.utils.AppSharePreferences;
import com.bramerix.cbn4android.utils.DialogUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity twin of UMBaseFragment: reports page start and end to MobclickAgent under TAG and a
 * page visit under getPageName(). It also holds what many screens share: the WeChat api, the
 * loading dialog, sharing and reporting.
 */
public class UMBaseActivity extends BaseActivity implements BaseFragment.OnShareClickLister {
    protected String objectId;
    protected IWXAPI iwxapi;
    protected Tencent mTencent;
    /** Set by a page when it starts a Weibo login, to hand it the login screen's result. */
    protected SsoHandler mSsoHandler;
    /**
     * The QQ login result of the pages that offer it: a failed or cancelled login is told to the
     * user.
     */
    protected IUiListener qqLoginlistener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
        }

        @Override
        public void onError(UiError error) {
            TipToast.shortTip("QQ登录失败");
        }

        @Override
        public void onCancel() {
            TipToast.shortTip("取消登录");
        }
    };
    protected AlertDialog reportListDialog;
    private AlertDialog alertDialog;

    protected String getPageName() {
        return null;
    }

    protected String getPageNumberName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iwxapi = WXAPIFactory.createWXAPI(MainApplication.getContext(), "YOUR_WECHAT_APP_ID");
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        if (!TextUtils.isEmpty(getPageName())) {
            UMUtil.sendPageVisitCount(objectId, getPageName(), this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * Opens the share panel for a link; type is the share content type the backend counts.
     */
    @Override
    public void onShareData(String url, String imgUrl, String title, String des, int type) {
        DialogUtils.showShareDialog(this, url, imgUrl, title, des, objectId, String.valueOf(type), null);
    }

    /**
     * Prepares reportListDialog: the report reasons of R.array.report; choosing one reports the
     * item of the given type.
     */
    protected void initReportLister(final String itemId, final int type) {
        final String[] reasons = getResources().getStringArray(R.array.report);
        reportListDialog = new AlertDialog.Builder(this)
                .setItems(reasons, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        RetrofitManager.getInstance().createReq(HttpService.class)
                                .postReport(itemId, type, AppSharePreferences.getUser() != null ? AppSharePreferences.getUser().getUserType() : 0, reasons[which])
                                .compose(TransformUtils.<BaseData>defaultSchedulers())
                                .subscribe(new HttpBaseResultSubscriber() {
                                    @Override
                                    public void onSuccess(BaseData baseData) {
                                        TipToast.shortTip(baseData.getStatusCode() == 0 ? "举报成功" : "举报失败");
                                    }

                                    @Override
                                    public void onHttpError(Throwable throwable) {
                                        TipToast.shortTip("举报失败");
                                    }
                                });
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    /**
     * The system settings page of this app, where a permission denied for good can be granted.
     */
    protected Intent getAppDetailSettingIntent() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 创建加载对话框
     */
    public void showLoadingDialog() {
        alertDialog = new AlertDialog.Builder(this, R.style.DialogNoTitle).create();
        alertDialog.setCancelable(false);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        alertDialog.show();
        alertDialog.setContentView(R.layout.loading_alert);
        alertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 隐藏加载对话框
     */
    public void dismissLoadingDialog() {
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
    }
}
